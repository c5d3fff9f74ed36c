/*
 * Maps each name to a fixed int, so other code can refer to an entry by name rather than by raw
 * number; the values rise by one from the first entry to the last, so each is distinct within the
 * class.
 */
package app.resources;

/**
 * Final, so the table cannot be extended by subclassing.
 */
public final class AnimatorIds {

    /**
     * Static final ints with constant initializers are compile-time constants, so callers have the
     * values inlined when they are compiled.
     */
    public static final int
    design_appbar_state_list_animator = 2130837504,
    design_fab_hide_motion_spec = 2130837505,
    design_fab_show_motion_spec = 2130837506,
    linear_indeterminate_line1_head_interpolator = 2130837507,
    linear_indeterminate_line1_tail_interpolator = 2130837508,
    linear_indeterminate_line2_head_interpolator = 2130837509,
    linear_indeterminate_line2_tail_interpolator = 2130837510,
    mtrl_btn_state_list_anim = 2130837511,
    mtrl_btn_unelevated_state_list_anim = 2130837512,
    mtrl_card_state_list_anim = 2130837513,
    mtrl_chip_state_list_anim = 2130837514,
    mtrl_extended_fab_change_size_collapse_motion_spec = 2130837515,
    mtrl_extended_fab_change_size_expand_motion_spec = 2130837516,
    mtrl_extended_fab_hide_motion_spec = 2130837517,
    mtrl_extended_fab_show_motion_spec = 2130837518,
    mtrl_extended_fab_state_list_animator = 2130837519,
    mtrl_fab_hide_motion_spec = 2130837520,
    mtrl_fab_show_motion_spec = 2130837521,
    mtrl_fab_transformation_sheet_collapse_spec = 2130837522,
    mtrl_fab_transformation_sheet_expand_spec = 2130837523;
}
