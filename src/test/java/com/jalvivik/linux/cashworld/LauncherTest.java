package com.jalvivik.linux.cashworld;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command runs this: the app launched as a device's launcher does, and its
 * screen printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Before
    public void setUp() {
        Device.reset();
    }

    @Test
    public void launcherOpensTheMainMenu() {
        Activity menu = Device.launch().get();
        String screen = Device.texts(menu.getWindow().getDecorView());
        System.out.println("---- " + menu.getClass().getSimpleName() + " ----\n" + screen + "----");
        assertEquals("0", ((MainActivity) menu).userScore.getText().toString());
        assertEquals("Ready", ((MainActivity) menu).timeSlotOne.getText().toString());
    }
}
