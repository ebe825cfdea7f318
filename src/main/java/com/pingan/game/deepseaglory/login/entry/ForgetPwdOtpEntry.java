package com.pingan.game.deepseaglory.login.entry;

/**
 * 忘记密码时校验短信验证码的结果，returnId为"00"时通过
 */
public class ForgetPwdOtpEntry extends OtpEntry {
}
