/*
 * Fixed locale constants that other code compares against to pick a help folder and preferred
 * fonts.
 */
package com.brabeza.calendar;

import java.util.Locale;

/**
 * Locales that choose the help folder and the preferred fonts.
 */
class LocaleIds {
    /**
     * German is the first help locale, both as a language and for Germany and Austria. French, in
     * general and for France, and Italian follow; English is kept apart as the extra locale.
     */
    static final Locale firstHelpLocale = Locale.GERMAN;
    static final Locale secondHelpLocale = Locale.GERMANY;
    /**
     * Locale has no constant for Austria, so this one is built from its language and country
     * codes.
     */
    static final Locale thirdHelpLocale = new Locale("de", "AT");
    static final Locale fourthHelpLocale = Locale.FRENCH;
    static final Locale fifthHelpLocale = Locale.FRANCE;
    static final Locale sixthHelpLocale = Locale.ITALIAN;
    static final Locale extraLocale = Locale.ENGLISH;

    /**
     * The font locales are Japanese, Chinese in both scripts, Korean and Thai. Each is given as a
     * bare language, and most also with a country.
     */
    static final Locale firstFontLocale = Locale.JAPANESE;
    static final Locale secondFontLocale = Locale.JAPAN;
    static final Locale thirdFontLocale = Locale.CHINESE;
    static final Locale fourthFontLocale = Locale.SIMPLIFIED_CHINESE;
    static final Locale fifthFontLocale = Locale.TRADITIONAL_CHINESE;
    static final Locale sixthFontLocale = Locale.KOREAN;
    static final Locale seventhFontLocale = Locale.KOREA;
    /**
     * Locale has no constant for Thai, so it is built from the language code, and from the country
     * code on the next line.
     */
    static final Locale eighthFontLocale = new Locale("th");
    static final Locale ninthFontLocale = new Locale("th", "TH");
}
