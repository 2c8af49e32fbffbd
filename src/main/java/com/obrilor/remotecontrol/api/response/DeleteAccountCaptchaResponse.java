package com.obrilor.remotecontrol.api.response;

/**
 * Captcha step of the account deletion; callers read nothing of it.
 */
public class DeleteAccountCaptchaResponse {
}
