/*
 * Derives up to two initials from a name, returning "?" whenever none can be taken.
 */
package com.r7.ucall.utils;

public class Helper {

    /** Обрезает переданное имя до двух инициалов. Например, "Саша Петров"
    преобразуется в "СП" **/
    public static String nameInitials(String name) {
        if (name == null) return "?";
        // Splits on single spaces only, so " Ann" gives ["", "Ann"] and returns "A"; words after
        // the second are ignored.
        String[] array = name.split(" ");
        if (array.length >= 2) {
            String name1 = array[0].length() > 0 ? String.valueOf(array[0].charAt(0)) : "";
            String name2 = array[1].length() > 0 ? String.valueOf(array[1].charAt(0)) : "";
            String result = name1 + name2;
            if (!result.equals("")) return result;
            else return "?";
        }
        else if (array.length == 1 && array[0].length() > 0) {
            return String.valueOf(array[0].charAt(0));
        }
        else {
            return "?";
        }
    }
}
