/*
 * Holds a second table of named int constants, kept apart from the animator table; its values also
 * rise in order, so each one is distinct within the class.
 */
package app.resources;

/**
 * Final and holding only static fields, so code reads it through the class name.
 */
public final class IntegerIds {

    /**
     * Callers embed these compile-time values, so a change here takes effect only after that code
     * is recompiled.
     */
    public static final int
    abc_config_activityDefaultDur = 2131361792,
    abc_config_activityShortDur = 2131361793,
    app_bar_elevation_anim_duration = 2131361794,
    bottom_sheet_slide_duration = 2131361795,
    cancel_button_image_alpha = 2131361796,
    config_tooltipAnimTime = 2131361797,
    design_snackbar_text_max_lines = 2131361798,
    design_tab_indicator_anim_duration_ms = 2131361799,
    hide_password_duration = 2131361801,
    mtrl_badge_max_character_count = 2131361802,
    mtrl_btn_anim_delay_ms = 2131361803,
    mtrl_btn_anim_duration_ms = 2131361804,
    mtrl_calendar_header_orientation = 2131361805,
    mtrl_calendar_selection_text_lines = 2131361806,
    mtrl_calendar_year_selector_span = 2131361807,
    mtrl_card_anim_delay_ms = 2131361808,
    mtrl_card_anim_duration_ms = 2131361809,
    mtrl_chip_anim_duration = 2131361810,
    mtrl_tab_indicator_anim_duration_ms = 2131361811,
    show_password_duration = 2131361812,
    status_bar_notification_info_maxnum = 2131361813;
}
