package com.ralrotix.rib.zipschedules;

import android.app.Activity;
import android.view.View;

import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The program's start (README): starts the stand-in server (stubs/server, seed stubs/server/start-seed.json)
 * on 127.0.0.1, points the app's server setting at it, launches the manifest's launcher with ZSApplication
 * under Robolectric, follows it to the screen it hands on to and prints what that screen shows. With
 * -Drobolectric.graphicsMode=NATIVE it also writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        StubServer server = AppRunner.useServer("stubs/server/start-seed.json");
        System.out.println("SERVER " + server.url());
        Activity screen = AppRunner.launch();
        View root = screen.getWindow().getDecorView();
        System.out.println("SCREEN " + screen.getClass().getName());
        for (String text : AppRunner.visibleTexts(root)) System.out.println("  " + text);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            File png = new File("target/start-screen.png");
            AppRunner.screenshot(root, png);
            System.out.println("SCREENSHOT " + png.getAbsolutePath());
        }
    }
}
