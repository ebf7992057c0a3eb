package com.brinovia.simplepulltorefresh;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Told when a pull passed the threshold and a refresh starts; call PullToRefreshLayout.refreshDone
 * when the refresh has finished.
 */
public interface PullToRefreshListener {

    void onStartRefresh(@Nullable View view);
}
