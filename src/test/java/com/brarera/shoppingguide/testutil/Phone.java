/*
 * Drives activities in a Robolectric test as a user would, keeping its own back stack of
 * ActivityControllers whose top is current(). Every action ends in settle(), which turns the main
 * looper for about 1.2 s through waitUntil. Each turn of waitUntil calls follow(), which starts
 * activities the app launched, applies CLEAR_TOP and pops finished screens, so current() moves
 * along with the app. Lookups by id or text search only the shown views of the current window and
 * throw AssertionError when nothing matches.
 */
package com.brarera.shoppingguide.testutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's part of a phone: starts activities, taps views, lets the main looper run while the
 * server answers, follows the activities that a step starts or finishes, reads the screen.
 */
public class Phone {

    /**
     * The head of the deque (push, peek, pop) is the foreground activity; lower entries stay
     * paused and stopped.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents for other apps (browser, system settings), in the order they were sent. */
    public final List<Intent> outsideIntents = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name one; an unknown
            // class name ends as IllegalStateException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                // The old top is paused and stopped but kept, so it can be restarted when the new
                // one finishes.
                stack.peek().pause().stop();
            }
            // setup() takes the new activity through create, start, resume and becoming visible
            // before it is pushed.
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return current();
    }

    public Activity start(Class<? extends Activity> type, Intent extras) {
        // Extras are copied from the given Intent onto one aimed at type; null means none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(intent);
    }

    public Activity current() {
        // Throws NullPointerException when nothing has been started yet.
        return stack.peek().get();
    }

    /** Runs the main looper (and its clock) until the condition holds, 10 s at most. */
    public boolean waitUntil(BooleanSupplier condition) {
        // The limit is wall time: each turn advances the looper clock 50 ms and sleeps 20 ms, so
        // 10 s gives roughly 10000 / 70 ≈ 140 turns, each worth 50 ms of app time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            // The condition runs after follow(), so it sees the activity that the last step
            // started.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with false.
                return false;
            }
        }
        return false;
    }

    /** Lets the app run for a while, so that the server's answers arrive and are shown. */
    public void settle() {
        // The condition stays false until 1.2 s of wall time pass, so settle always runs the full
        // loop, about 1200 / 70 ≈ 17 looper turns.
        long end = System.currentTimeMillis() + 1200;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private void follow() {
        Intent next;
        // Drains every activity intent the app has sent since the last call, in order.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent with no component is implicit, aimed at another app; it is recorded for
            // assertions instead of started.
            if (next.getComponent() == null) {
                outsideIntents.add(next);
                continue;
            }
            ActivityController<? extends Activity> existing = null;
            // An activity of the same class is reused only when the intent has
            // FLAG_ACTIVITY_CLEAR_TOP; iteration runs from top to bottom, so the last match is the
            // lowest such entry.
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass().getName().equals(next.getComponent().getClassName())
                        && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                    existing = c;
                }
            }
            if (existing == null) {
                start(next);
                continue;
            }
            // Everything above the reused activity is destroyed, then it receives the intent
            // through onNewIntent.
            while (stack.peek() != existing) {
                stack.pop().pause().stop().destroy();
            }
            existing.newIntent(next);
        }
        // Finished screens are popped and the one below restarted and resumed, but the bottom
        // entry always stays, so a finished first activity remains current().
        while (stack.size() > 1 && current().isFinishing()) {
            stack.pop().pause().stop().destroy();
            stack.peek().restart().resume();
        }
    }

    public View view(String idName, int nth) {
        // An unknown name gives 0, which the id != 0 test never matches, so the call ends in
        // AssertionError.
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        List<View> found = new ArrayList<>();
        collect(current().getWindow().getDecorView(), found);
        int seen = 0;
        for (View v : found) {
            // nth counts matches from 0 in depth-first order of shown views; seen is raised only
            // for views with the id, because of the short-circuit &&.
            if (v.getId() == id && id != 0 && seen++ == nth) {
                return v;
            }
        }
        throw new AssertionError("no shown view " + idName + "#" + nth + " on " + current().getClass().getSimpleName());
    }

    public View view(String idName) {
        return view(idName, 0);
    }

    public void tap(String idName) {
        view(idName).performClick();
        settle();
    }

    /** Taps the shown view with this text, or its nearest clickable parent. */
    public void tapText(String text) {
        View v = textView(text);
        // Climbs to the first clickable ancestor but stops at a direct child of an AdapterView,
        // whose cells are tapped through the adapter view.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        // An unclickable list cell is clicked with performItemClick so the list's item listener
        // runs with its position; any other view gets performClick.
        if (v.getParent() instanceof AdapterView && !v.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        settle();
    }

    public TextView textView(String text) {
        List<View> found = new ArrayList<>();
        collect(current().getWindow().getDecorView(), found);
        for (View v : found) {
            // The first shown TextView in depth-first order whose whole text equals the argument;
            // partial matches do not count.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no shown text \"" + text + "\" in " + texts());
    }

    public void type(String idName, String value) {
        ((EditText) view(idName)).setText(value);
        settle();
    }

    public void back() {
        // A down then an up event, as the hardware key sends; the activity acts on back when the
        // key comes up.
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The texts on screen, top to bottom. */
    public List<String> texts() {
        List<View> found = new ArrayList<>();
        collect(current().getWindow().getDecorView(), found);
        List<int[]> places = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        for (View v : found) {
            // Empty texts are left out.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                // Each entry is {y, x, index into texts}; sorting by y then x orders top to
                // bottom, then left to right, and the index maps back to the text.
                places.add(new int[]{at[1], at[0], texts.size()});
                texts.add(((TextView) v).getText().toString());
            }
        }
        Collections.sort(places, (a, b) -> a[0] != b[0] ? a[0] - b[0] : a[1] - b[1]);
        List<String> sorted = new ArrayList<>();
        for (int[] place : places) {
            sorted.add(texts.get(place[2]));
        }
        return sorted;
    }

    public boolean shows(String text) {
        // Only whole texts of shown views count, e.g. "120" does not match "1200".
        return texts().contains(text);
    }

    private static void collect(View view, List<View> out) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
