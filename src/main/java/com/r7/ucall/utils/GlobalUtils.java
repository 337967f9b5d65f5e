package com.r7.ucall.utils;

/**
 * Compile-time feature switches. They are static final constants, so changing any of them requires
 * a rebuild.
 */
public class GlobalUtils {
    public static final boolean SAVE_CACHE_TO_VISIBLE_FOLDER = true;
    public static final boolean SHOW_ACTIVITY_PREVIEW = true;
    // Функция принудительного отображения рекомендации по переподключению при обрыве связи
    public static final boolean IS_RE_LOGIN_ENABLED = true;
    // Функция сквозного шифрования
    public static final boolean IS_ENCRYPTION_ENABLED = true;
    // Функция блокировки пользователя
    public static final boolean IS_BLOCK_ENABLED = true;
    // Функция управления звонками (скрытие кнопок запуска аудиов/видеозвонков)
    public static final boolean IS_CALL_ENABLED = true;
    // Функция управления звуком (Mute уведомлений)
    public static final boolean IS_MUTE_ENABLED = true;
    /**
     * Kept separate from IS_MUTE_ENABLED, so timed muting can stay off while muting itself is on.
     */
    public static final boolean IS_MUTE_FOR_SELECTED_TIME_ENABLED = false;
    // Разрешение регистрации пользователей через смс подтверждения
    public static final boolean ENABLE_SMS_SIGN_UP = false;

}
