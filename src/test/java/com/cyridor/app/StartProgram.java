package com.cyridor.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

import standin.DispatchServer;

/**
 * The program's start (README): the stand-in servers, then BaseApp and the launcher BaseActivity
 * under Robolectric. It prints the texts of the screen that shows and saves a screenshot under
 * target/screenshots. Not one of the tests: run it with
 * mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        DispatchServer server = ProgramRun.server();
        ProgramRun.seed(server);
        Activity activity = ProgramRun.startActivity();
        System.out.println("Screen texts:");
        for (String text : ProgramRun.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        File shot = ProgramRun.screenshot(activity, "start");
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }
}
