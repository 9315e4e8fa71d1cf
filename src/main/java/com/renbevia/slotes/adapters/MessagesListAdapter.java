/*
 * Renders a list of messages as inbox rows or sent rows, chosen by the isFromInbox flag set at
 * construction. getCount and getItem read the adapter's own messagesList field rather than the
 * superclass storage, so setMessagesList changes what later lookups return. getView inflates a row
 * once and caches its child views in a ViewHolder kept as the row's tag. On every call it then
 * rebinds the subject, date, HTML body, read-status indicator and a click handler. A click opens
 * ReadMessageActivity with the row position. For an unread inbox message that is not info, the
 * click also recolors the status dot and reports the read through NetworkController.
 */
package com.renbevia.slotes.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.ReadMessageActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.utils.IconsUtils;

import java.util.List;

public class MessagesListAdapter extends ArrayAdapter<Message> {
    private DataController dataController = DataController.getInstance();
    private LayoutInflater inflater;
    private List<Message> messagesList;
    private ViewHolder vHolder;
    private Activity context;
    private Resources resources;
    private boolean isFromInbox;

    /**
     * The accent color marks unread inbox messages and the divider color marks read ones; both are
     * resolved once in the constructor so binding a row needs no resource lookups.
     */
    private int statusActiveColor, statusPassiveColor;
    private GradientDrawable background;

    public MessagesListAdapter(List<Message> messagesList, Activity context, boolean isFromInbox) {
        // The superclass also receives the list, but the row count and the items come from the
        // overrides below, which read the field instead.
        super(context, R.layout.fragment_messages, messagesList);
        this.context = context;
        this.messagesList = messagesList;
        this.isFromInbox = isFromInbox;
        resources = DataController.getResources();
        statusActiveColor = resources.getColor(R.color.myAccentColor);
        statusPassiveColor = resources.getColor(R.color.dividerColor);
        inflater = context.getLayoutInflater();
    }

    /**
     * Only the field read by getCount, getItem and getView is replaced; the list given to the
     * superclass in the constructor stays as it was.
     */
    public void setMessagesList(List<Message> messagesList) {
        this.messagesList = messagesList;
    }

    @Override
    public int getCount() {
        return messagesList.size();
    }

    @Override
    public Message getItem(int position) {
        return messagesList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Message currentItem = getItem(position);
        messagesList.get(messagesList.size() - 1).getBody();
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its children are looked up once; the holder stored as the tag lets recycled rows skip
        // those lookups.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.messages_list_item_view, null);
            vHolder.statusTextView = (TextView) convertView.findViewById(R.id.status_text_view);
            // The info icon is set only at inflation because it is the same for every row.
            IconsUtils.setIcon(vHolder.statusTextView, DataController.iconsContainer.icon_info, IconsTypeEnum.icon_info);
            vHolder.statusImageView = (ImageView) convertView.findViewById(R.id.status_image_view);
            vHolder.inboxMsgGroupTitleText = (TextView) convertView.findViewById(R.id.message_title);
            vHolder.inboxMsgGroupDateText = (TextView) convertView.findViewById(R.id.message_date);
            vHolder.inboxMsgGroupContentText = (TextView) convertView.findViewById(R.id.message_content);
            vHolder.mainLayout = (com.rey.material.widget.TextView) convertView.findViewById(R.id.main_view);
            vHolder.bottomView = convertView.findViewById(R.id.item_bottom_view);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // The status image's background must be a GradientDrawable for this cast to succeed; its
        // color is what marks read or unread.
        background = (GradientDrawable) vHolder.statusImageView.getBackground();
        if (isFromInbox){
            // A non-null checked value means the read state is known, so the dot is shown and the
            // info text hidden; for example, a read message gets the divider color and an unread
            // one the accent color.
            if (currentItem.getChecked() != null) {
                vHolder.statusTextView.setVisibility(View.GONE);
                vHolder.statusImageView.setVisibility(View.VISIBLE);
                if (currentItem.isChecked()) {
                    background.setColor(statusPassiveColor);
                } else {
                    background.setColor(statusActiveColor);
                }
            } else {
                currentItem.setChecked(null);
                // With no read state, info messages switch from the dot to the info text.
                if (currentItem.isInfo()) {
                    vHolder.statusImageView.setVisibility(View.GONE);
                    vHolder.statusTextView.setVisibility(View.VISIBLE);
                }
            }
            // Inbox rows hide the bottom view, while sent rows show it and hide both status views.
            vHolder.bottomView.setVisibility(View.GONE);
        }else {
            vHolder.statusTextView.setVisibility(View.GONE);
            vHolder.statusImageView.setVisibility(View.GONE);
            vHolder.bottomView.setVisibility(View.VISIBLE);
        }
        vHolder.inboxMsgGroupTitleText.setText(currentItem.getSubject());
        vHolder.inboxMsgGroupDateText.setText(currentItem.getDateFull());
        // The body is treated as HTML, so its tags become styled text instead of appearing
        // literally.
        vHolder.inboxMsgGroupContentText.setText(Html.fromHtml(currentItem.getBody()));
        // A final copy lets the click handler reach this row's own views.
        final View finalConvertView = convertView;
        // The listener is replaced on every bind, so a recycled row opens the message now at its
        // position rather than the one it showed earlier.
        vHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ReadMessageActivity.class);
                // Only the position captured at bind time and the mode are passed, not the message
                // itself.
                intent.putExtra("ItemPosition",position);
                intent.putExtra("isFromInbox",isFromInbox);
                if (isFromInbox) {
                    intent.putExtra("FragmentTitle", resources.getString(R.string.inbox_message_view));
                    // Only unread, non-info messages are marked: the dot turns to the divider
                    // color at once, and the read is sent with the id of the item found at this
                    // position when the click happens.
                    if (!currentItem.isInfo() && !currentItem.isChecked()) {
                        // Looked up again because vHolder is a shared field that holds whichever
                        // row was bound last, not necessarily this one; so it is not written here.
                        ImageView statusImageView = (ImageView) finalConvertView.findViewById(R.id.status_image_view);
                        background = (GradientDrawable) statusImageView.getBackground();
                        background.setColor(statusPassiveColor);
                        NetworkController.getNetworkController().readUserMessage(getItem(position).getId());
                    }
                }else {
                    intent.putExtra("FragmentTitle", resources.getString(R.string.sent_message_view));
                }
                // The activity starts after any read handling, in both modes.
                context.startActivity(intent);
            }


        });
        return convertView;
    }

    class ViewHolder {
        private TextView statusTextView, inboxMsgGroupTitleText, inboxMsgGroupDateText, inboxMsgGroupContentText;
        public android.view.View bottomView;
        public com.rey.material.widget.TextView mainLayout;
        private ImageView statusImageView;

    }
}
