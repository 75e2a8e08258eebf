/*
 * Holds integer resource identifiers for animation resources, one public static final int per
 * named animation, so other code can refer to an animation by a field rather than a raw number.
 * The class has no behaviour or state beyond these constants. Every value shares the 0x7f01
 * prefix, and the low part rises by one from each field to the next.
 */
package com.alvalin.vctb;

public final class R$anim {
  /**
   * The values follow the Android packed resource ID layout: top byte is the package, next byte
   * the resource type, low 16 bits the entry index; for example 0x7f01000c for animation_scan
   * reads as package 0x7f, type 0x01, entry 12.
   */
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  /**
   * Each field is a static final int with a constant initializer, so javac copies the number into
   * every class that reads it; callers compiled earlier keep the old number if a value here
   * changes without recompiling them.
   */
  public static final int animation_scan = 0x7f01000c;

  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000d;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000e;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01000f;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010010;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010011;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010012;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010013;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010014;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010015;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010016;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010017;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010018;

  public static final int design_bottom_sheet_slide_in = 0x7f010019;

  public static final int design_bottom_sheet_slide_out = 0x7f01001a;

  public static final int design_snackbar_in = 0x7f01001b;

  public static final int design_snackbar_out = 0x7f01001c;

  /**
   * Two fields must not share a value, since the number alone is what selects the resource; the
   * entries here run from 0x0000 to 0x0037 without gaps, 56 in all.
   */
  public static final int enter_anim = 0x7f01001d;

  public static final int exit_anim = 0x7f01001e;

  public static final int exit_to_left = 0x7f01001f;

  public static final int exit_to_right = 0x7f010020;

  public static final int fragment_fast_out_extra_slow_in = 0x7f010021;

  public static final int interpolator_accelerate_decelerate = 0x7f010022;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f010023;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f010024;

  public static final int mtrl_card_lowers_interpolator = 0x7f010025;

  public static final int picture_anim_album_dismiss = 0x7f010026;

  public static final int picture_anim_album_show = 0x7f010027;

  public static final int picture_anim_anticipate_interpolator = 0x7f010028;

  public static final int picture_anim_down_out = 0x7f010029;

  public static final int picture_anim_enter = 0x7f01002a;

  public static final int picture_anim_exit = 0x7f01002b;

  public static final int picture_anim_fade_in = 0x7f01002c;

  public static final int picture_anim_fade_out = 0x7f01002d;

  public static final int picture_anim_modal_in = 0x7f01002e;

  public static final int picture_anim_modal_out = 0x7f01002f;

  public static final int picture_anim_overshoot_interpolator = 0x7f010030;

  public static final int picture_anim_up_in = 0x7f010031;

  /**
   * Lookups by these IDs expect the numbers to match the entries of the same package's resource
   * table, so editing one value alone would point at a different or missing animation.
   */
  public static final int ucrop_anim_fade_in = 0x7f010032;

  public static final int ucrop_close = 0x7f010033;

  public static final int ucrop_item_animation_fall_down = 0x7f010034;

  public static final int ucrop_layout_animation_fall_down = 0x7f010035;

  public static final int ucrop_loader_circle_path = 0x7f010036;

  public static final int ucrop_loader_circle_scale = 0x7f010037;

  /**
   * The private constructor keeps the class from being instantiated, so it serves only as a
   * namespace for the constants.
   */
  private R$anim() {}
}
