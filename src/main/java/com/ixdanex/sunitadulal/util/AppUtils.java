/*
 * Stateless static helpers used across screens. It covers debug logging under one tag, short
 * toasts, and an online check handed to ServerClient. It formats counts and server dates, builds
 * thumbnail and resized image URLs, and strips script and style blocks from HTML. It also starts
 * intents to rate, share or open a URL, picks the file for a ringtone download, and renders a view
 * into a bitmap to share.
 */
package com.ixdanex.sunitadulal.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixdanex.sunitadulal.sync.ServerClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by every screen.
 */
public class AppUtils {

    /**
     * Every log line goes out under this tag at debug level.
     */
    static final String TAG = "App";
    /**
     * Prefix that resizeImageUrl puts before a bare file name.
     */
    static final String IMAGE_FOLDER = "http://cdn.example/res/artist/";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logScreen(String screen) {
        log("Screen: " + screen);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isOnline(Context context) {
        return ServerClient.isOnline(context);
    }

    /**
     * Under 1000 as is, then one decimal with K or M; empty or non-numeric text as given.
     */
    public static String formatCount(String count) {
        // "999" stays "999", "1500" becomes "1.5K", "2500000" becomes "2.5M", and "abc" or "" fail
        // to parse and come back as given; Locale.US keeps the dot as decimal separator.
        long value;
        try {
            value = Long.parseLong(count);
        } catch (NumberFormatException e) {
            return count;
        }
        // Negative counts are below 1000 too, so they are returned as given.
        if (value < 1000) {
            return count;
        } else if (value < 1000000) {
            return String.format(Locale.US, "%.1fK", value / 1000.0);
        }
        return String.format(Locale.US, "%.1fM", value / 1000000.0);
    }

    /**
     * Takes the server's "yyyy-MM-dd HH:mm:ss" or epoch seconds as digits; anything else throws.
     */
    public static String formatDate(String date) throws ParseException {
        Date parsed;
        if (date.matches("\\d+")) {
            // Digits only count as epoch seconds and are multiplied by 1000 to get the
            // milliseconds Date expects.
            parsed = new Date(Long.parseLong(date) * 1000);
        } else {
            // A new SimpleDateFormat per call, since instances are not safe to share between
            // threads; parse reads from the start and ignores trailing text.
            parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
        }
        // The output uses the default time zone and English month names from Locale.US.
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(parsed);
    }

    public static String buildImageUrl(String videoId, String quality) {
        // The video id and the quality text go into the thumbnail path, with the quality right
        // before "default.jpg".
        return "http://img.youtube.com/vi/" + videoId + "/" + quality + "default.jpg";
    }

    /**
     * A bare file name is taken from the image folder; the width goes on as parameter w.
     */
    public static String resizeImageUrl(String image, String width) {
        // Empty text is returned unchanged, with no folder or parameter added.
        if (image.length() == 0) {
            return image;
        }
        if (!image.contains("/")) {
            image = IMAGE_FOLDER + image;
        }
        // "a.jpg" with width "300" gives IMAGE_FOLDER + "a.jpg?w=300"; "x/y.jpg?v=2" gives
        // "x/y.jpg?v=2&w=300".
        return image + (image.contains("?") ? "&" : "?") + "w=" + width;
    }

    public static String sanitize(String html) {
        // (?is) matches case-insensitively and lets . cross line breaks; the lazy .*? ends each
        // removal at the first closing tag, and an opening tag with no closing tag is left in
        // place.
        return html.replaceAll("(?is)<script.*?</script>", "").replaceAll("(?is)<style.*?</style>", "");
    }

    public static String appVersion(Context context) {
        try {
            // Returns the versionName from the package manager, or an empty string when the
            // package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void rateApp(Context context) {
        // Needs an installed app that handles the market scheme; otherwise startActivity throws
        // ActivityNotFoundException.
        openUrl(context, "market://details?id=" + context.getPackageName());
    }

    public static void shareApp(Context context) {
        shareText(context, "Get the app: market://details?id=" + context.getPackageName());
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser asks the user for the target app on every share.
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static File getDownloadFile(String url) {
        // The public Ringtones folder; mkdirs does nothing when the folder already exists.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        folder.mkdirs();
        // The file is named after the URL's last path segment, so two URLs ending in the same name
        // map to the same file.
        return new File(folder, Uri.parse(url).getLastPathSegment());
    }

    public static Bitmap captureView(View view) {
        // The view must be laid out first: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void shareImage(Context context, String url, Bitmap bitmap) {
        // A fixed name in the app's external files folder, so each share overwrites the one
        // before.
        File file = new File(context.getExternalFilesDir(null), "share.png");
        try {
            FileOutputStream output = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, no share intent is started.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // The PNG goes out as a file Uri, with the URL as the accompanying text.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }
}
