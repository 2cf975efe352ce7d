package com.altarix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.altarix.model.DataController;
import com.altarix.model.Feedback;
import com.altarix.model.Promise;
import com.altarix.model.SubscriptionHandler;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.School;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * Runs the app against the stub portal: a fresh app state per test, and helpers to wait for the
 * app's background work and to follow it from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected PortalServer portal;

    @Before
    public void resetApp() throws Exception {
        // Each test gets its own stub portal.
        portal = PortalServer.start();
        // The previous test's requests finish first, so none of them brings its state back.
        java.lang.reflect.Field executor = Promise.class.getDeclaredField("executorService");
        executor.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(null);
        // Polls every 20 ms for up to 20 s. After that the reset goes ahead even if work is still
        // running.
        for (long end = System.currentTimeMillis() + 20000; pool.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // Clearing these static fields makes the next use build fresh state. The names must match
        // the declared fields, or getDeclaredField throws NoSuchFieldException.
        for (Object[] field : new Object[][] {{DataController.class, "standard"}, {Builder.class, "standard"},
                {SubscriptionHandler.class, "singleton"}, {School.class, "current"}, {School.class, "selected"},
                {School.class, "preferences"}, {Feedback.class, "feedbackHidden"}, {Feedback.class, "firstVisit"},
                {Feedback.class, "preferences"}}) {
            java.lang.reflect.Field declared = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            declared.setAccessible(true);
            declared.set(null, null);
        }
        // This is a primitive boolean, so it is reset with setBoolean instead of null.
        java.lang.reflect.Field processing = SubscriptionHandler.class.getDeclaredField("processing");
        processing.setAccessible(true);
        processing.setBoolean(null, false);
    }

    protected Builder builder() {
        return Builder.getStandard(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /**
     * Waits for a promise and gives its result, or its failure as an AssertionError's cause.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T result(Promise<T> promise) {
        // One-element arrays, because the lambdas can only capture effectively final variables.
        Object[] outcome = new Object[1];
        boolean[] done = {false};
        promise.then(value -> {
            outcome[0] = value;
            done[0] = true;
        }).catchError(error -> {
            // Wrapped as an AssertionError to mark a failure. A promise value that is itself an
            // AssertionError would therefore be thrown too.
            outcome[0] = new AssertionError(error);
            done[0] = true;
        });
        await(() -> done[0]);
        if (outcome[0] instanceof AssertionError) {
            throw (AssertionError) outcome[0];
        }
        return (T) outcome[0];
    }

    /**
     * Downloads a school and adds it to the chosen ones, as LoadingActivity and school selection do.
     */
    protected School choose(long id, String passphrase) throws Exception {
        School school = builder().retrieve(School.class, Long.toString(id));
        school.setPassphrase(passphrase);
        // Blocks until the whole download has finished, and only then adds the school to the
        // selection.
        result(school.fullDownload(org.robolectric.RuntimeEnvironment.getApplication(), null));
        school.addToSelected();
        return school;
    }

    /**
     * Runs the main looper until the condition holds, while the app's requests finish on their
     * threads.
     */
    protected static void await(BooleanSupplier condition) {
        // Gives up after 60 s. Idling the main looper runs callbacks posted to the main thread
        // between the 20 ms sleeps.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the screen the given one started last, as the system would.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull("No screen started", intent);
        // Screens are compared by class name, and a failure names the screen that actually
        // started.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("Started " + intent.getComponent().getClassName());
        }
        // Consumes the intent, so that a later follow sees the next started screen.
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Hands a finished screen's result back to the screen that started it for a result.
     */
    protected static void returnResult(Activity child, Activity parent) {
        ShadowActivity shadow = shadowOf(child);
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        // Without a pending for-result request, the child's own intent is passed back instead.
        shadowOf(parent).receiveResult(request == null ? child.getIntent() : request.intent, shadow.getResultCode(), shadow.getResultIntent());
    }
}
