/*
 * Lists audio items by name and plays one item at a time in a popup. A row tap flips the shared
 * flag. When the flag becomes 1, the tap builds a dialog, releases any earlier MediaPlayer and
 * loads the row's URL with prepareAsync. onPrepared starts playback and the first tick of
 * mRunnable, which reposts itself to keep the seekbar and time labels current until the dialog
 * closes. The player, dialog, popup views and flag are single fields that each new popup
 * overwrites, so the runnable, the listeners and onBackPressed act on the newest popup. The close
 * button, the back key and onBackPressed reset the player and set flag to 0.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.model.Audio_rc_model;

import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("RestrictedApi")
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {
    /**
     * Activity used to build each popup dialog and to fetch the inflater for its layout.
     */
    private final Activity mContext;
    ActionBar supportActionBar;
    ImageView  play, close;
    /**
     * The one player shared by all rows. Opening a popup releases the old instance and assigns a
     * new one here.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * The latest popup. The seekbar loop keeps posting only while this dialog is showing.
     */
    private AlertDialog mSelectDialog;

    /**
     * Views of the latest popup that the loop updates on each tick. The seekbar works in
     * milliseconds, the same unit as getDuration and seekTo.
     */
    private SeekBar mSeekBar;
    private ProgressBar mProgressbar;
    private TextView mCurrentTime, mTotalTime, audioname;
    /**
     * A Handler built with no arguments binds to the looper of the thread that builds the adapter,
     * and the loop's posts run there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Shared by row taps and the play button. A row tap that turns 0 into 1 opens a popup, and one
     * that turns 1 into 0 pauses and dismisses it. Inside a popup, 1 means playing and 0 means
     * paused. Example: opening sets 1, a play tap pauses and sets 0, and the next row tap sets 1
     * and opens a new popup.
     */
    int flag = 0;

    /**
     * False from each new player until onPrepared. It gates the play button and the duration read.
     */
    private boolean mIsMediaPlayerPrepare = false;
    /**
     * Seekbar refresh loop. It reposts itself every 10 ms while the popup shows, as a single loop.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
//Must call this runnable every 10~100 miliseconds to update seekbar
            try {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        }
                    });
                    // Duration is read only once the player is prepared, since an unprepared
                    // player has no length to report. The max then matches the millisecond
                    // progress below.
                    if (mIsMediaPlayerPrepare) {
                        int duration = mMediaPlayer.getDuration();
                        mSeekBar.setMax(duration);
                        mTotalTime.setText(getTimeDisplayString(duration));
                    }
                    mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
                    mCurrentTime.setText(getTimeDisplayString(mMediaPlayer.getCurrentPosition()));
                    // The listener is set again on each tick, against the current seekbar field.
                    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            try {
                                // fromUser keeps the loop's own setProgress calls from seeking the
                                // player to where it already is, so only drags seek.
                                if (mMediaPlayer != null && fromUser) {
                                    mMediaPlayer.seekTo(progress);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                // Rescheduling sits inside the try, so an exception thrown earlier in a tick ends
                // the loop for good. A closed popup ends it too.
                mHandler.removeCallbacks(this);
                // removeCallbacks just above drops any queued tick, so a direct run from
                // onPrepared and a posted tick never pile up. The check reads the latest dialog
                // field.
                if (mSelectDialog.isShowing()) {
                    mHandler.postDelayed(this, 10);
                }
            } catch (Exception e) {

            }
        }
    };

    private ArrayList<Audio_rc_model> urlList;
    private LayoutInflater viewInflater = null;
    int size;

    /**
     * Holds the caller's list itself, not a copy. getItemCount treats a null list as empty.
     */
    public AudioAdapter(ActionBar supportActionBar, Activity mContext, ArrayList<Audio_rc_model> urlList) {
        this.mContext = mContext;
        this.urlList = new ArrayList<>();
        this.supportActionBar = supportActionBar;
        this.urlList = urlList;

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_audio_layout, parent, false);


        return new MyViewHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        // Captured as final so this row's listener plays this item's URL and shows its name.
        final Audio_rc_model item = urlList.get(position);
        holder.audioTitle.setText(item.getName());

        holder.mainfilell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
                if (flag == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    viewInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // A null root suits the dialog, which supplies the parent when it is shown.
                    View myView = viewInflater.inflate(R.layout.popup_audio_row, null);
                    builder.setView(myView);
                    // A new player is created for every popup opened. The field then points at the
                    // newest one, and the previous one is released.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.release();
                    }
                    mMediaPlayer = new MediaPlayer();
                    // Cleared along with the new player, so play taps and the duration read wait
                    // for this source.
                    mIsMediaPlayerPrepare = false;

                    // Repoints the shared view fields at this popup, so from now on the loop
                    // writes here.
                    mSeekBar = (SeekBar) myView.findViewById(R.id.seekBar);
                    mTotalTime = (TextView) myView.findViewById(R.id.totalTime);
                    mCurrentTime = (TextView) myView.findViewById(R.id.currentTime);
                    play = (ImageView) myView.findViewById(R.id.play);
                    audioname = (TextView) myView.findViewById(R.id.audio_name);
                    close = (ImageView) myView.findViewById(R.id.close);
                    audioname.setText(item.getName());
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Resetting the flag here keeps the next row tap in the "open" branch.
                            // reset, unlike stop, also ends a preparation still under way.
                            mSelectDialog.dismiss();
                            flag = 0;
                            mMediaPlayer.reset();
                        }
                    });

                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Playback starts automatically in onPrepared while the flag is still
                            // 1 from opening, so the first tap here pauses. Before that the tap
                            // does nothing.
                            if (!mIsMediaPlayerPrepare) {
                                return;
                            }
                            if (flag == 1) {
                                flag = 0;
                                play.setImageResource(R.drawable.play_icon);
                                mMediaPlayer.pause();
                            } else {
                                flag = 1;
                                play.setImageResource(R.drawable.pause_icon);
                                mMediaPlayer.start();
                            }
                        }
                    });
                    // Preparation is asynchronous. Playback and the seekbar loop start only in
                    // onPrepared. A source that cannot be set is not prepared.
                    try {
                        // The popup is still built and shown whether or not the source is
                        // accepted.
                        mMediaPlayer.setDataSource(item.getUrl());
                        mMediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The flag is set before the first tick, so that tick already sets the
                            // seekbar max and the total time. run is called directly and then
                            // reposts itself.
                            mIsMediaPlayerPrepare = true;
                            mp.start();
                            mRunnable.run();
                        }
                    });

                    builder.setCancelable(true);
                    // The back key closes the popup as its close button does.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            flag = 0;
                            mMediaPlayer.reset();
                        }
                    });
                    mSelectDialog = builder.create();
                    // Outside taps do not close the popup. Cancelling comes from the back key.
                    mSelectDialog.setCanceledOnTouchOutside(false);
                    // A transparent window lets the popup layout's own background show at its
                    // edges.
                    mSelectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectDialog.show();

                } else {
                    // Reached when the tap turned flag from 1 to 0. The player is paused rather
                    // than reset, and the latest dialog is dismissed.
                    flag = 0;
                    mMediaPlayer.pause();
                    mSelectDialog.dismiss();
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return urlList == null ? 0 : urlList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }

    /**
     * Splits milliseconds into HH:MM:SS and drops fractions of a second. Example: 3725000 ms gives
     * 1 hour; the 125000 ms left give 2 minutes; the 5000 ms left give 5 seconds, so "01:02:05".
     * Hours are not capped, so 100 hours prints three digits.
     */
    private String getTimeDisplayString(long time) {
        StringBuffer sb = new StringBuffer();
        long hours = time / (1000 * 60 * 60);
        long minutes = (time % (1000 * 60 * 60)) / (1000 * 60);
        long second = ((time % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        sb.append(String.format("%02d", hours)).append(":").append(String.format("%02d", minutes)).append(":").append(String.format("%02d", second));
        return sb.toString();
    }

    /**
     * Does nothing until a row has opened a player. After that it stops the latest player, even
     * one still preparing, and dismisses the latest dialog.
     */
    public void onBackPressed() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mSelectDialog.dismiss();
            flag = 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView audioTitle;
        public ImageView  audioImg;
        LinearLayout mainfilell;

        public MyViewHolder(View view) {
            super(view);
            // The row's layout is the tap target that opens or closes the popup.
            mainfilell = (LinearLayout) view.findViewById(R.id.mainfilell);
            audioTitle = (TextView) view.findViewById(R.id.audioTitle);
            audioImg = (ImageView) view.findViewById(R.id.audioImg);
        }
    }


}
