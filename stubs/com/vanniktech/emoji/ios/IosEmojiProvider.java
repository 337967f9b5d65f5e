// Stand-in for com.vanniktech.emoji.ios.IosEmojiProvider (emoji-ios of the Emoji library; the
// registry serves emoji-ios only as 0.6.0, built against emoji 0.6.0 and not loadable with the
// emoji 0.8.0 this app uses). Without the iOS emoji images, the emojis are the pictographs of the
// Unicode emoji blocks, taken from the platform's character data, plus a flag for each ISO country,
// and each is drawn with the platform's emoji font (see IosEmoji).
package com.vanniktech.emoji.ios;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class IosEmojiProvider implements EmojiProvider {
  private static final int REGIONAL_INDICATOR_A = 0x1F1E6;

  private final EmojiCategory[] categories;

  public IosEmojiProvider() {
    categories = new EmojiCategory[] {
        new Category(blocks(0x1F600, 0x1F64F, 0x1F910, 0x1F92F, 0x1F970, 0x1F97F),
            android.R.drawable.ic_menu_myplaces),
        new Category(blocks(0x1F300, 0x1F5FF), android.R.drawable.ic_menu_gallery),
        new Category(blocks(0x1F930, 0x1F96F, 0x1F980, 0x1F9FF), android.R.drawable.ic_menu_view),
        new Category(blocks(0x1F680, 0x1F6FF), android.R.drawable.ic_menu_directions),
        new Category(blocks(0x2600, 0x26FF, 0x2700, 0x27BF), android.R.drawable.ic_menu_info_details),
        new Category(flags(), android.R.drawable.ic_menu_mapmode),
    };
  }

  @NonNull
  @Override
  public EmojiCategory[] getCategories() {
    return categories;
  }

  /** The symbols the platform defines in the code point ranges (pairs of first and last). */
  private static Emoji[] blocks(int... ranges) {
    final List<Emoji> emojis = new ArrayList<>();
    for (int i = 0; i + 1 < ranges.length; i += 2) {
      for (int codePoint = ranges[i]; codePoint <= ranges[i + 1]; ++codePoint) {
        if (Character.isDefined(codePoint)
            && Character.getType(codePoint) == Character.OTHER_SYMBOL) {
          emojis.add(new IosEmoji(new int[] {codePoint}, shortcode(codePoint)));
        }
      }
    }
    return emojis.toArray(new Emoji[0]);
  }

  /** A flag, two regional indicator letters, for each ISO 3166 country code. */
  private static Emoji[] flags() {
    final List<Emoji> emojis = new ArrayList<>();
    for (String country : Locale.getISOCountries()) {
      final int[] codePoints = new int[] {
          REGIONAL_INDICATOR_A + country.charAt(0) - 'A',
          REGIONAL_INDICATOR_A + country.charAt(1) - 'A'
      };
      emojis.add(new IosEmoji(codePoints, "flag_" + country.toLowerCase(Locale.ROOT)));
    }
    return emojis.toArray(new Emoji[0]);
  }

  /** The character's Unicode name as a shortcode: "GRINNING FACE" gives "grinning_face". */
  private static String shortcode(int codePoint) {
    final String name = Character.getName(codePoint);
    return name == null ? Integer.toHexString(codePoint)
        : name.toLowerCase(Locale.ROOT).replace(' ', '_').replace('-', '_');
  }

  private static final class Category implements EmojiCategory {
    private final Emoji[] emojis;
    private final int icon;

    Category(Emoji[] emojis, int icon) {
      this.emojis = emojis;
      this.icon = icon;
    }

    @NonNull
    @Override
    public Emoji[] getEmojis() {
      return emojis;
    }

    @Override
    public int getIcon() {
      return icon;
    }

    /** There are no category name strings among the resources; the app shows no emoji picker. */
    @Override
    public int getCategoryName() {
      return 0;
    }
  }
}
