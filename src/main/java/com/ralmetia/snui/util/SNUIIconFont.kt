/*
 * Registers an icon font with the Iconics library: the object supplies the font resource and its
 * descriptive metadata, and the nested enum pairs each icon name with the character that draws it
 * in that font. Name lookups go through characters or getIcon, both derived from the enum, so a
 * name must match a constant exactly. Every constant name starts with _sn, matching mappingPrefix
 * and the rewrite done by setTextWithIcons. Adding an icon means adding one enum constant with its
 * character; the map, count and list follow without other changes.
 */
package com.ralmetia.snui.util

import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface
import com.ralmetia.loans.client.AppResources.R
import java.util.LinkedList

object SNUIIconFont : ITypeface {

    /**
     * Built once on first access from all Icon2 constants; toMap keeps declaration order, and keys
     * are names, so two icons sharing a character would both stay listed.
     */
    override val characters: Map<String, Char> by lazy {
        Icon2.values().map { it.name to it.character }.toMap()
    }

    /**
     * valueOf throws IllegalArgumentException for any key that is not an exact constant name, such
     * as one lacking the _sn prefix.
     */
    override fun getIcon(key: String): IIcon = Icon2.valueOf(key)

    /**
     * Must equal the leading part of every constant name and the {_sn form that setTextWithIcons
     * produces.
     */
    override val mappingPrefix: String
        get() = "_sn"

    override val fontName
        get() = "SNUIIconFont"

    override val description
        get() = "The Acme Software UI design system"

    override val version
        get() = "1.0"

    /**
     * Counts map entries, which equals the number of Icon2 constants because enum names are
     * unique.
     */
    override val iconCount: Int
        get() = characters.size

    /**
     * A new LinkedList on every read, so a caller changing it leaves the characters map untouched.
     */
    override val icons: MutableList<String>
        get() = LinkedList(characters.keys)

    override val author
        get() = "Acme Software"

    override val url
        get() = "https://dev.acme.example/SNUI"

    /**
     * Font whose glyphs the enum characters below select.
     */
    override val fontRes: Int
        get() = R.font.snui_icon_font

    override val license
        get() = "Proprietary"

    override val licenseUrl
        get() = "https://acme.example"

    /**
     * Each constant's name is its lookup key and its character the glyph code in fontRes;
     * declaration order, not code value, sets the order of characters and icons.
     */
    enum class Icon2 constructor(override val character: Char) : IIcon {
        _sn_icon_airplane('\ue900'),
        _sn_icon_apartment('\ue901'),
        _sn_icon_arrow_around('\ue97e'),
        _sn_icon_arrow_down_circle('\ue976'),
        _sn_icon_arrow_left_circle('\ue977'),
        _sn_icon_arrow_right_circle('\ue978'),
        _sn_icon_arrow_up_circle('\ue979'),
        _sn_icon_bank('\ue902'),
        _sn_icon_bar_chart_rise('\ue903'),
        _sn_icon_bell('\ue904'),
        _sn_icon_box('\ue905'),
        _sn_icon_cake('\ue906'),
        _sn_icon_calculator('\ue907'),
        _sn_icon_calendar('\ue908'),
        _sn_icon_camera('\ue909'),
        _sn_icon_case('\ue90a'),
        _sn_icon_chat('\ue90b'),
        _sn_icon_check('\ue90e'),
        _sn_icon_check_circle('\ue90c'),
        _sn_icon_check_list('\ue90d'),
        _sn_icon_chevron_down('\ue910'),
        _sn_icon_chevron_down_small('\ue90f'),
        _sn_icon_chevron_left('\ue912'),
        _sn_icon_chevron_left_small('\ue911'),
        _sn_icon_chevron_right('\ue914'),
        _sn_icon_chevron_right_small('\ue913'),
        _sn_icon_chevron_up('\ue916'),
        _sn_icon_chevron_up_small('\ue915'),
        _sn_icon_circle('\ue917'),
        _sn_icon_city('\ue97a'),
        _sn_icon_clipboard('\ue918'),
        _sn_icon_conditional_split('\ue919'),
        _sn_icon_cone('\ue91a'),
        _sn_icon_credit_card('\ue91b'),
        _sn_icon_crosshairs('\ue937'),
        _sn_icon_dashboard('\ue97b'),
        _sn_icon_delete('\ue91c'),
        _sn_icon_document('\ue923'),
        _sn_icon_document_add('\ue91d'),
        _sn_icon_document_check('\ue91e'),
        _sn_icon_document_e_sign('\ue91f'),
        _sn_icon_document_image('\ue920'),
        _sn_icon_document_pdf('\ue921'),
        _sn_icon_document_sign('\ue922'),
        _sn_icon_dollar_bills('\ue924'),
        _sn_icon_dollar_house('\ue925'),
        _sn_icon_download('\ue97c'),
        _sn_icon_earth('\ue926'),
        _sn_icon_exit('\ue929'),
        _sn_icon_exit_circle('\ue927'),
        _sn_icon_exit_small('\ue928'),
        _sn_icon_expand_arrows('\ue92a'),
        _sn_icon_export('\ue92b'),
        _sn_icon_external_link('\ue92c'),
        _sn_icon_eye('\ue92d'),
        _sn_icon_facebook('\ue92e'),
        _sn_icon_filters('\ue92f'),
        _sn_icon_flame('\ue981'),
        _sn_icon_folder('\ue97f'),
        _sn_icon_gauge('\ue930'),
        _sn_icon_google_plus('\ue931'),
        _sn_icon_heart('\ue932'),
        _sn_icon_home_door('\ue933'),
        _sn_icon_home_finance('\ue935'),
        _sn_icon_home_finance_arrow('\ue934'),
        _sn_icon_home_search('\ue982'),
        _sn_icon_house('\ue936'),
        _sn_icon_inbox('\ue938'),
        _sn_icon_instagram('\ue939'),
        _sn_icon_laptop('\ue93a'),
        _sn_icon_link('\ue93b'),
        _sn_icon_linkedin('\ue93c'),
        _sn_icon_list('\ue93d'),
        _sn_icon_loading('\ue93e'),
        _sn_icon_lock('\ue93f'),
        _sn_icon_mail('\ue940'),
        _sn_icon_mailbox('\ue941'),
        _sn_icon_map('\ue942'),
        _sn_icon_menu_dots_horizontal('\ue944'),
        _sn_icon_menu_dots_vertical('\ue945'),
        _sn_icon_menu_hamburger('\ue946'),
        _sn_icon_minus('\ue980'),
        _sn_icon_mobile_phone2('\ue947'),
        _sn_icon_music('\ue948'),
        _sn_icon_number_1('\ue949'),
        _sn_icon_number_2('\ue94a'),
        _sn_icon_number_3('\ue94b'),
        _sn_icon_paper_airplane('\ue94c'),
        _sn_icon_pencil('\ue94e'),
        _sn_icon_pencil_paper('\ue94d'),
        _sn_icon_people_multiple('\ue94f'),
        _sn_icon_people_share('\ue950'),
        _sn_icon_person('\ue953'),
        _sn_icon_person_add('\ue951'),
        _sn_icon_person_check('\ue952'),
        _sn_icon_phone('\ue956'),
        _sn_icon_phone_alert('\ue954'),
        _sn_icon_phone_mobile('\ue955'),
        _sn_icon_picture('\ue957'),
        _sn_icon_pinterest('\ue958'),
        _sn_icon_plus('\ue95a'),
        _sn_icon_plus_circle('\ue959'),
        _sn_icon_printer('\ue95b'),
        _sn_icon_question_mark('\ue95c'),
        _sn_icon_receipt('\ue95d'),
        _sn_icon_restricted('\ue95e'),
        _sn_icon_sandals('\ue95f'),
        _sn_icon_save('\ue960'),
        _sn_icon_screen('\ue961'),
        _sn_icon_search('\ue962'),
        _sn_icon_settings('\ue963'),
        _sn_icon_share('\ue964'),
        _sn_icon_speech_bubble('\ue943'),
        _sn_icon_star('\ue965'),
        _sn_icon_text('\ue966'),
        _sn_icon_thumbs_down('\ue967'),
        _sn_icon_thumbs_up('\ue968'),
        _sn_icon_touch_id('\ue969'),
        _sn_icon_trash('\ue96a'),
        _sn_icon_triangle_down('\ue96b'),
        _sn_icon_triangle_up('\ue96c'),
        _sn_icon_trulia('\ue96d'),
        _sn_icon_twitter('\ue96e'),
        _sn_icon_unlock('\ue97d'),
        _sn_icon_upload('\ue96f'),
        _sn_icon_video('\ue970'),
        _sn_icon_warning('\ue971'),
        _sn_icon_wet_sign('\ue972'),
        _sn_icon_yelp('\ue973'),
        _sn_icon_youtube('\ue974'),
        /**
         * The semicolon ends the constant list, which Kotlin requires before the typeface member
         * below.
         */
        _sn_icon_zillow('\ue975');

        /**
         * Every constant points back to the single SNUIIconFont object.
         */
        override val typeface by lazy { SNUIIconFont }
    }
}
