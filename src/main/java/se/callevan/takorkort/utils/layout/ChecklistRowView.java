/*
 * A checklist row inflated from fragment_checklist_group that shows a title, a check icon and,
 * when the checklist has a body, a description with an arrow. setChecked switches the icon, the
 * title color, whether the description shows and which arrow is drawn. Only the constructor that
 * takes a CheckList inflates and finds the child views. With the AttributeSet constructor, the
 * view fields and checklist stay null.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import se.callevan.takorkort.backend.models.checklist.CheckList;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class ChecklistRowView extends LinearLayout {
	public CheckList checklist;
	public TextView titleView;
	public ImageView checkIcon;
	public LinearLayout titleLayout;
	public LinearLayout descriptionLayout;
	public ImageView arrowIcon;
	public ChecklistRowView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	public ChecklistRowView(final Context context, final CheckList checklist) {
		super(context, null);
		LayoutInflater.from(context).inflate(R.layout.fragment_checklist_group, this, true);
		this.titleView = this.findViewById(R.id.checklist_title);
		this.checkIcon = this.findViewById(R.id.checklist_img);
		this.descriptionLayout = this.findViewById(R.id.checklist_description_layout);
		this.titleLayout = this.findViewById(R.id.checklist_title_layout);
		final TextView descriptionView = this.findViewById(R.id.checklist_description_text);
		this.arrowIcon = this.findViewById(R.id.checklist_arrow);
		this.setTitle(checklist.getTitle());
		// This must be set before setChecked below, because setChecked reads the checklist's body.
		this.checklist = checklist;
		if (!ViewUtils.isEmpty(checklist.getBody())) {
			this.descriptionLayout.setVisibility(View.VISIBLE);
			this.arrowIcon.setVisibility(View.VISIBLE);
			descriptionView.setText(checklist.getBody());
		} else {
			// INVISIBLE keeps the arrow's space, so titles stay aligned whether or not a row has a
			// description.
			this.arrowIcon.setVisibility(View.INVISIBLE);
			this.descriptionLayout.setVisibility(View.GONE);
		}
		this.setChecked(checklist.getDone());
	}
	public CheckList getChecklist() {
		return this.checklist;
	}
	/**
	 * A done item shows the check icon, a gray title, a hidden description and a down arrow. An
	 * open item shows the empty-circle icon, the main text color, a visible description and an up
	 * arrow. The description and arrow change only when the body is non-empty.
	 */
	public void setChecked(final boolean done) {
		this.checkIcon.setImageResource(done ? R.drawable.ic_check_white_18dp : R.drawable.ic_panorama_fish_eye_white_18dp);
		this.titleView.setTextColor(ContextCompat.getColor(this.getContext(), done ? R.color.main_gray : R.color.text_main));
		if (!ViewUtils.isEmpty(this.checklist.getBody())) {
			this.descriptionLayout.setVisibility(done ? View.GONE : View.VISIBLE);
			this.arrowIcon.setImageResource(done ? R.drawable.ic_keyboard_arrow_down_white_18dp : R.drawable.ic_keyboard_arrow_up_white_18dp);
		}
	}
	@Override
	public void setOnClickListener(final OnClickListener l) {
		// Clicks are attached to the title area only, so the description area does not trigger
		// them.
		if (this.titleLayout != null) {
			this.titleLayout.setOnClickListener(l);
		}
	}
	public void setTitle(final String title) {
		this.titleView.setText(ViewUtils.nullToEmpty(title));
	}
}
