/*
 * Test helpers drive the app on Robolectric's main looper. tap and idle run posted work, and until
 * polls while network replies arrive. login chains the SMS and login calls through the codes the
 * server records.
 */
package com.yc.sheetmusic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sheetserver.SheetServer;

/** What the tests do to the app as a person would, with the stub server behind it. */
public class AppDriver {

    /**
     * Ignores both outcomes; callers wait for side effects with until instead.
     */
    public static final BaseHttpListener NOTHING = new BaseHttpListener() {
        @Override
        public void success(Object data) {
        }

        @Override
        public void error(String msg) {
        }
    };

    /** Runs the main looper until the condition holds, as replies from the stub server arrive. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 25 ms sleep give about five seconds of real time, plus 20 ms of looper
        // time per round, before the test fails.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Runs what is due on the main thread, a frame's layout included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    public static void tap(RecyclerView list, int position) {
        // Only a holder that is already laid out is found; a position off screen gives null here.
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    public static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** A real phone login: the server's SMS code, then the login call. */
    public static void login(String phone) throws Exception {
        HttpCommon.sms(phone, NOTHING);
        // The code is read from the server's record for this phone.
        until(() -> SheetServer.codes.containsKey(phone));
        HttpCommon.mobileLogin(phone, SheetServer.codes.get(phone), NOTHING);
        until(SPUtils::isLogin);
    }

    /** The texts of the visible TextViews under view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view drops its whole subtree, and empty texts are skipped; results follow
        // depth-first child order.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
