/*
 * Data-free marker event; MainT4Activity subscribes to it on EventBus and refreshes its account
 * info and lists when it arrives.
 */
package com.alvalin.vctb.business.login.event;

public class LoginSuccessEvent {
}
