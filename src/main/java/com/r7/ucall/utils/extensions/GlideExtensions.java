/*
 * Loads a Glide drawable into an ImageView through a custom target and re-issues the request on a
 * timer until the load reports a result. into() attaches the shared listener to the builder,
 * starts the load, and posts a runnable on a Handler. Each run of that runnable loads again unless
 * the listener has been marked complete. The listener's fields are the state shared by the
 * callbacks and the runnable, and both sides lock on the listener. Either Glide callback forwards
 * to an optional user listener, then cancels the pending runnable. Each into() call should get its
 * own listener from createListener, because the attempt count and flags are never reset.
 */
package com.r7.ucall.utils.extensions;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.r7.ucall.utils.LogCS;

public class GlideExtensions {

    static final String TAG = "[GlideExtensions]";


    public static class GlideRequestListener implements RequestListener<Drawable> {

        /**
         * Counts the loads issued by the runnable. The runnable stops rescheduling once the count
         * reaches 3.
         */
        public int mAttempt = 0;

        /**
         * Set by either callback, or by the runnable after its third attempt. Once it is true, a
         * runnable that is still pending does nothing.
         */
        public boolean mIsComplete = false;

        /**
         * into() sets the handler and runnable. The callbacks null them after removing the pending
         * post, which also stops the runnable's own repost check.
         */
        public Handler mGlideHandler = null;
        public Runnable mGlideRunnable = null;
        public RequestListener<Drawable> mUserListener = null;

        @Override
        public boolean onLoadFailed(GlideException e,
                                    Object model,
                                    Target<Drawable> target,
                                    boolean isFirstResource) {
            LogCS.d(TAG, "onLoadFailed(). Glide Failed");

            mIsComplete = true;

            synchronized (this) {
                if (mUserListener != null) {
                    mUserListener.onLoadFailed(e, model, target, isFirstResource);
                }

                if (mGlideHandler != null) {
                    mGlideHandler.removeCallbacks(mGlideRunnable);
                    mGlideHandler = null;
                    mGlideRunnable = null;
                }
            }

            // Returning false lets Glide go on to notify the target, so the CustomTarget still
            // sets the error drawable on the view.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource,
                                       Object model,
                                       Target<Drawable> target,
                                       DataSource dataSource,
                                       boolean isFirstResource) {
            LogCS.d(TAG, "onResourceReady(). Glide Ready");

            mIsComplete = true;

            synchronized (this) {
                if (mUserListener != null) {
                    mUserListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                }

                if (mGlideHandler != null) {
                    mGlideHandler.removeCallbacks(mGlideRunnable);
                    mGlideHandler = null;
                    mGlideRunnable = null;
                }
            }
            // False again, so the target receives the drawable and puts it on the view.
            return false;
        }
    }


    public static GlideExtensions.GlideRequestListener createListener() {
        return new GlideExtensions.GlideRequestListener();
    }

    public static CustomTarget<Drawable> into(ImageView view,
                                              RequestBuilder<Drawable> builder,
                                              GlideRequestListener listener) {

        // The no-argument Handler binds to the calling thread's Looper, so into() must be called
        // on a thread that has one.
        listener.mGlideHandler = new Handler();

        // Both outcomes write straight to the view. onLoadCleared leaves whatever the view already
        // shows.
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                LogCS.d(TAG, "CustomTarget: Resource ready");
                view.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                LogCS.d(TAG, "CustomTarget: Load failed");
                view.setImageDrawable(errorDrawable);
            }
        };

        // Re-issues the request every 100 ms, up to three times, until a listener callback marks it complete
        listener.mGlideRunnable = () -> {
            synchronized (listener) {
                LogCS.d(TAG, "into(). isComplete: " + listener.mIsComplete);
                if (listener.mIsComplete == false) {
                    listener.mAttempt++;

                    builder.into(target);

                    if (listener.mAttempt < 3) {
                        if (listener.mGlideHandler != null && listener.mGlideRunnable != null) {
                            listener.mGlideHandler.postDelayed(listener.mGlideRunnable, 100);
                        }
                    } else {
                        // After the third attempt the flag is forced to true, so any later run
                        // does nothing.
                        listener.mIsComplete = true;
                    }
                }
            }
        };

        // The first retry check is posted 100 ms out, before the initial load starts.
        listener.mGlideHandler.postDelayed(listener.mGlideRunnable, 100);

        // The listener is added before into() so that this load reports to it.
        builder.addListener(listener);
        builder.into(target);

        return target;
    }
}
