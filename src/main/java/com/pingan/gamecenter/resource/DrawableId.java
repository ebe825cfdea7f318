/*
 * Lists the drawable resource ids as enum constants. Each constant gives its own constant name as
 * the resource name and drawable as its type, so lookups through ResourceId resolve an image by
 * that spelling.
 */
package com.pingan.gamecenter.resource;

import com.pingan.jkframe.resource.ResourceId;
import com.pingan.jkframe.resource.ResourceType;

/**
 * 图片id
 */
public enum DrawableId implements ResourceId {
    item_bg, checkbox_off, checkbox_on, button_orange_bg, button_triangle,
    botton_charge_normal, app_bg, item_bg_bottom, tab_selected, tab_normal,
    spinner_bg, edittext_bg, paymode_text_bg, pay_mode_alipay_bg,
    pay_mode_sms_bg, button_bg, button_thirdparty_back, button_thirdparty_home,
    button_thirdparty_reload,
    success, fail, sms_pay_explaint, telephone_number_bg,
    sms_pay_submit_left_bg, sms_pay_submit_right_bg,
    botton_charge_selected, button_back_bg, telephone_number_icon,
    button_smspaysend_right_bg, button_smspaysend_left_bg, recharge_explaint;

    /**
     * Fixed from name() when the constant is created, so renaming a constant, including spellings
     * such as botton_charge_selected, changes the name that getName returns.
     */
    private String resName = name();

    /**
     * 返回资源名称
     */
    public String getName() {
        return resName;
    }

    /**
     * 返回资源类型
     */
    public ResourceType getType() {
        return ResourceType.drawable;
    }
}
