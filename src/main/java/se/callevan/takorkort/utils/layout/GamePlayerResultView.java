/*
 * A player's result block that shows a profile picture, a name, a total score, and one
 * GameResultRowView per round inside a CardGroupView. The results are grouped by round number
 * first. Each round from 0 up to the round count then gets a row, and a round with no results is
 * filled with five placeholder Result objects.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.models.game.Player;
import se.callevan.takorkort.backend.models.game.Result;
import se.callevan.takorkort.utils.CircleImageView;
import se.callevan.takorkortlite.R;

public class GamePlayerResultView extends LinearLayout {
	public TextView nameView;
	public TextView resultView;
	public CardGroupView resultContainer;
	public CircleImageView profileImage;
	public GamePlayerResultView(final Context context) {
		super(context, null, 0);
		this.initViews(context);
	}
	public GamePlayerResultView(final Context context, final Player player, final int rounds) {
		super(context, null, 0);
		this.initViews(context);
		// The picture and name come from the user only when it has a non-empty image URL.
		// Otherwise the placeholder picture and the unknown string are shown.
		if (player.getUser() != null && (player.getUser().getProfileImageURL() != null && !player.getUser().getProfileImageURL().isEmpty())) {
			Picasso.get().load(player.getUser().getProfileImageURL()).into(this.profileImage, null);
			this.nameView.setText(player.getUser().getName());
		} else {
			Picasso.get().load(R.drawable.com_facebook_profile_picture_blank_square).into(this.profileImage, null);
			this.nameView.setText(R.string.unknown);
		}
		this.resultView.setText(this.getContext().getString(R.string.digit_string, player.getResultSum()));
		final List<Result> results = player.getResults();
		final SparseArray<List<Result>> map = new SparseArray<>();
		if (results != null) {
			for (Result result : results) {
				// Results sharing a round go into one list in input order. The put call is needed
				// because a newly created list is not yet in the map.
				List<Result> list = map.get(result.getRound());
				if (list == null) {
					list = new ArrayList<>();
				}
				list.add(result);
				map.put(result.getRound(), list);
			}
		}
		// This goes through CardGroupView's override, so only the rows inside its inner container
		// are removed.
		this.resultContainer.removeAllViews();
		// Results whose round is negative or not below the round count get no row. For example,
		// with 3 rounds and results only for rounds 0 and 2, round 1 gets five placeholders.
		for (int i = 0; i < rounds; i++) {
			List<Result> list = map.get(i);
			if (list == null) {
				list = new ArrayList<>();
				for (int j = 0; j < 5; j++) {
					list.add(new Result(i));
				}
			}
			// CardGroupView routes this addView into its divided inner container.
			this.resultContainer.addView(new GameResultRowView(this.getContext(), list));
		}
	}
	public final void initViews(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.game_player_result_view, this, true);
		this.profileImage = this.findViewById(R.id.player_profile);
		this.nameView = this.findViewById(R.id.player_name);
		this.resultView = this.findViewById(R.id.player_result);
		// The view with this id in the layout must be a CardGroupView.
		this.resultContainer = this.findViewById(R.id.player_result_container);
		super.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		super.setOrientation(LinearLayout.VERTICAL);
	}
}
