package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Walks the app from its launcher as a person would, and does the host's part for MyService. */
final class Screens {
    ServiceController<MyService> service;
    ActivityController<AudioPlayerActivity> screen;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static HomeScreenActivity home() {
        return Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
    }

    /** The song list as the home screen's control opens it, once its rows are laid out. */
    static MusicListActivity list() throws InterruptedException {
        HomeScreenActivity home = home();
        home.findViewById(R.id.btnStart).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        MusicListActivity list = Robolectric.buildActivity(MusicListActivity.class, open).setup().get();
        for (int i = 0; i < 250 && rows(list).getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        return list;
    }

    static RecyclerView rows(MusicListActivity list) {
        return (RecyclerView) list.findViewById(R.id.recycler_song);
    }

    /** The intent that a tap on the list's row opens the player with. */
    static Intent tapRow(int position) throws InterruptedException {
        MusicListActivity list = list();
        rows(list).getChildAt(position).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** Opens the player from a row, with MyService built and bound as Android would do it. */
    AudioPlayerActivity player(int position) throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
        service = Robolectric.buildService(MyService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MyService.class), service.get().onBind(null));
        screen = Robolectric.buildActivity(AudioPlayerActivity.class, tapRow(position)).create().start();
        // as in Android, the start request reaches the service before the bind connects
        deliver(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        return screen.postCreate(null).resume().visible().get();
    }

    /** Hands a start intent, the player's or a notification action's, to MyService. */
    void deliver(Intent intent) {
        service.withIntent(intent).startCommand(0, 1);
        idle();
    }

    static File downloaded(String title) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "SheikhFaresAbbad/" + title);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /** Clicks an item of the support PopupMenu, which lists its items in a window of its own. */
    static void clickMenuItem(int itemId) {
        idle();
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView menu = find(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, i);
            }
        }
    }

    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
