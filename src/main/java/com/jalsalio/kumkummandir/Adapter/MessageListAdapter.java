/*
 * Lists messages in a RecyclerView with their text, sender and date, plus boxes showing which
 * media each message carries, and filters them by message text. The constructor points messages,
 * mFilteredList, valueSearch and lists at the caller's list. lists stays the full source for
 * filtering, while valueSearch is what getItemCount and binding read. The filter builds the
 * matching list in performFiltering, and publishResults swaps it into valueSearch and redraws.
 * Tapping the image box asks the hosting BaseActivity to show the image URL zoomed.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.MessageListModel;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter implements Filterable {
    List<MessageListModel.MessageList> messages = new ArrayList<>();
    List<MessageListModel.MessageList> valueSearch = new ArrayList<>();
    List<MessageListModel.MessageList> mFilteredList;
    List<MessageListModel.MessageList> lists=new ArrayList<>();
    String date = "";
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public MessageListAdapter(Context context, List<MessageListModel.MessageList> messages) {
        this.messages = messages;
        mFilteredList = messages;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        valueSearch = messages;
        // Until the first filter result is published, the shown list and the filter source are the
        // caller's own list object, so changes to that list appear in both.
        lists =   messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.messagelist, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not the full one; a null list counts as empty.
        return valueSearch == null ? 0 : valueSearch.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CustomViewHolder) {
            try {
                final MessageListModel.MessageList item = valueSearch.get(position);
                // Each text view is set to "" when its value is null or empty, so a recycled
                // holder does not keep the previous message's text.
                if (item.getMessage() != null && !item.getMessage().isEmpty()) {
                    ((CustomViewHolder) holder).txtMessage.setText(item.getMessage());
                } else {
                    ((CustomViewHolder) holder).txtMessage.setText("");
                }
                // The sender line gets a fixed prefix, e.g. sender "Admin" shows as "From :
                // Admin".
                if (item.getSenderName()!=null && !item.getSenderName().isEmpty())
                    ((CustomViewHolder)holder).Sendername.setText("From : "+item.getSenderName());
                else
                    ((CustomViewHolder)holder).Sendername.setText("");
               if (item.getMsgDate()!=null && !item.getMsgDate().isEmpty())
                   ((CustomViewHolder)holder).txtDate.setText(item.getMsgDate());
                else
                   ((CustomViewHolder)holder).txtDate.setText("");

                // Each media box is visible only when its URL is non-null and non-empty, and
                // otherwise it is GONE, so it takes no space in the row.
                if (item.getImgUrl() != null && !item.getImgUrl().isEmpty()) {
                    ((CustomViewHolder) holder).imgView.setVisibility(View.VISIBLE);
                } else {
                    ((CustomViewHolder) holder).imgView.setVisibility(View.GONE);
                }
                if (item.getAudioUrl() != null && !item.getAudioUrl().isEmpty()) {
                    ((CustomViewHolder) holder).audioView.setVisibility(View.VISIBLE);
                } else {
                    ((CustomViewHolder) holder).audioView.setVisibility(View.GONE);
                }
                if (item.getVideoUrl() != null && !item.getVideoUrl().isEmpty()) {
                    ((CustomViewHolder) holder).videoView.setVisibility(View.VISIBLE);
                } else {
                    ((CustomViewHolder) holder).videoView.setVisibility(View.GONE);
                }

                ((CustomViewHolder) holder).imgView.setOnClickListener(new View.OnClickListener() {
                    // The listener captures this binding's item, so the zoomed URL follows the
                    // message the row now shows; the context must be a BaseActivity for the cast.
                    @Override
                    public void onClick(View v) {
                          ((BaseActivity) mContext).urlsetAlertZoom(mContext, item.getImgUrl());

                    }
                });

                ((CustomViewHolder) holder).audioView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                ((CustomViewHolder) holder).videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } catch (Exception e) {
                // Failures are written through Common.writelog under the adapter's tag, and the
                // row stays as far as it was bound.
                Common.writelog("NewMessageListAdapter", "onBindViewHolder::68" + e.getMessage());
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching runs over lists, the full source, never over the current filtered list,
                // so widening a query brings back earlier matches.
                String charString = charSequence.toString();
                // The shown list is swapped only in publishResults, on the UI thread.
                List<MessageListModel.MessageList> found;
                // An empty query returns the full list object itself. Otherwise the match is a
                // case-insensitive substring test on the message text only, e.g. "Ram" matches
                // "ram navami", and messages with null text never match.
                if (charString.isEmpty()) {
                    found = lists;
                } else {
                    List<MessageListModel.MessageList> filteredList = new ArrayList<>();

                    for (MessageListModel.MessageList data : lists) {

                        if (data.getMessage() != null && data.getMessage().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(data);
                        }

                    }
                    found = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                valueSearch = (ArrayList<MessageListModel.MessageList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type makes each position its own type, so
        // RecyclerView reuses a holder only for the same position and inflates one for each
        // position shown.
        return position;
    }

    /**
     * Holds the row's message, date and sender views and the three media boxes from the
     * messagelist layout; the message view is cast to ExpandableTextView.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        protected TextView txtDate;
        ExpandableTextView txtMessage;
        LinearLayout videoView, audioView, imgView;
        protected TextView Sendername;

        public CustomViewHolder(View view) {
            super(view);
            txtMessage = (ExpandableTextView) view.findViewById(R.id.txt_messages);
            txtDate = (TextView) view.findViewById(R.id.txtmessagesdate);
            Sendername = (TextView)view.findViewById(R.id.SenderName);
            videoView = view.findViewById(R.id.videoView);
            audioView = view.findViewById(R.id.audioView);
            imgView = view.findViewById(R.id.imgView);
        }
    }

}
