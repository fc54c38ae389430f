/*
 * Static helpers that write a StatsLogger and a PasscodeStore straight into fields of a given
 * PasscodeKeypadView, with no checks.
 */
package com.ralmetia.auth.views;

import com.ralmetia.auth.utils.PasscodeStore;
import com.ralmetia.stats.StatsLogger;

public final class PasscodeKeypadInjector {

    public static void setListener(PasscodeKeypadView instance, StatsLogger value) {
        instance .logUtils = value;
    }

    public static void setHandler(PasscodeKeypadView instance, PasscodeStore value) {
        instance.passcodeStore = value;
    }
}
