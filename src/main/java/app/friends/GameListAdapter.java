/*
 * Feeds a RecyclerView from a mixed list whose items pick their row layout through their view
 * type: 0 gives a category header, 2 gives a start-buttons row that is never bound, and any other
 * type gives a game card. For game rows, the bind step shapes the card corners from the item's
 * corner style. It then fills the HighScoreRowView with a player's picture and name and a status
 * line chosen from the game status and outcomes, and writes the score pair and the last-activity
 * time. The corner style is also kept on the holder for ItemSpacingDecoration to read.
 */
package app.friends;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.ShapeAppearanceModel;

import holders.HeaderViewHolder;
import java.util.ArrayList;
import java.util.List;

import listitems.CategoryItem;
import listitems.ListItem;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.models.game.Player;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.roadsigns.game.HighScoreRowView;
import se.callevan.takorkortlite.R;

public final class GameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ListItem> items;
    public final String userId;

    /**
     * The list is stored as given, so later changes the caller makes to it are seen by
     * getItemCount and binding.
     */
    public GameListAdapter(String userId, ArrayList items) {
        this.items = items;
        this.userId = userId;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Delegates to the item's own type, so these values must match the branches in
        // onCreateViewHolder and onBindViewHolder: GameItem returns 1 and StartButtonsItem returns
        // 2.
        return this.items.get(position).getViewType();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 skips this block and reaches the header bind at the end, which casts the item to
        // CategoryItem. Type 2 returns at once, and every other type is cast to GameItem and
        // GameViewHolder.
        int itemViewType = getItemViewType(position);
        // Icon URL kept when a status 3 or 4 opponent has no user.
        String iconUrl = "";
        if (itemViewType != 0) {
            if (itemViewType == 2) {
                return;
            }
            // A null list entry casts without error, so the null check leaves such a row as it
            // was.
            GameItem gameItem = (GameItem) this.items.get(position);
            GameViewHolder gameViewHolder = (GameViewHolder) holder;
            if (gameItem == null) {
                return;
            }
            int cornerStyle = gameItem.cornerStyle;
            // ItemSpacingDecoration reads this to choose the gap below the row, so it is rewritten
            // on every bind.
            gameViewHolder.cornerStyle = cornerStyle;
            // Each branch copies the card's current shape model and overwrites its corner sizes,
            // so a recycled card never keeps the previous row's corners.
            if (cornerStyle != 0) {
                if (cornerStyle == 2) {
                    MaterialCardView materialCardView = gameViewHolder.card;
                    ShapeAppearanceModel shapeAppearanceModel = materialCardView.getShapeAppearanceModel();
                    ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(shapeAppearanceModel);
                    // Style 2 is the reverse of style 0: 1.0f goes to the top corners, and
                    // cornerRadius to the bottom corners.
                    builder.setTopLeftCornerSize(1.0f);
                    builder.setTopRightCornerSize(1.0f);
                    builder.setBottomRightCornerSize(gameViewHolder.cornerRadius);
                    builder.setBottomLeftCornerSize(gameViewHolder.cornerRadius);
                    materialCardView.setShapeAppearanceModel(builder.build());
                } else if (cornerStyle != 3) {
                    MaterialCardView materialCardView = gameViewHolder.card;
                    ShapeAppearanceModel shapeAppearanceModel = materialCardView.getShapeAppearanceModel();
                    ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(shapeAppearanceModel);
                    // Styles other than 0, 2 and 3, such as 1, only set every corner to 0.0f.
                    builder.setAllCornerSizes(0.0f);
                    materialCardView.setShapeAppearanceModel(builder.build());
                } else {
                    MaterialCardView materialCardView = gameViewHolder.card;
                    ShapeAppearanceModel shapeAppearanceModel = materialCardView.getShapeAppearanceModel();
                    ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(shapeAppearanceModel);
                    // Style 3 rounds every corner.
                    builder.setAllCornerSizes(gameViewHolder.cornerRadius);
                    materialCardView.setShapeAppearanceModel(builder.build());
                }
            } else {
                MaterialCardView materialCardView = gameViewHolder.card;
                ShapeAppearanceModel shapeAppearanceModel = materialCardView.getShapeAppearanceModel();
                ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(shapeAppearanceModel);
                // Style 0 passes cornerRadius to the top corners, and 1.0f to the bottom ones.
                builder.setTopLeftCornerSize(gameViewHolder.cornerRadius);
                builder.setTopRightCornerSize(gameViewHolder.cornerRadius);
                builder.setBottomRightCornerSize(1.0f);
                builder.setBottomLeftCornerSize(1.0f);
                materialCardView.setShapeAppearanceModel(builder.build());
            }
            final Game game = gameItem.game;
            // Set on every bind so that a recycled row opens the game it now shows.
            gameViewHolder.highScoreRow.setOnClickListener(new GameClickListener(game));
            // Statuses 1 to 4 set the icon, status line and name. Any other status leaves these as
            // the recycled row last had them, while points and subtitle below are still updated.
            int gameStatus = game.getGameStatus();
            if (gameStatus == 1) {
                // Status 1 shows the current user's own player, looked up by userId, rather than
                // the opponent.
                final User user = game.getMyPlayer(userId).getUser();
                gameViewHolder.highScoreRow.setIcon(user.getProfileImageURL());
                gameViewHolder.highScoreRow.setTextTitle(R.string.waiting_for_player);
                // A null or empty name falls back to the unknown string, and the same rule repeats
                // in each status branch.
                gameViewHolder.highScoreRow.setTitle((user.getName() == null || user.getName().isEmpty()) ? gameViewHolder.highScoreRow.getContext().getString(R.string.unknown) : user.getName());
            } else if (gameStatus == 2) {
                final User user = game.getOpponentPlayer(userId).getUser();
                gameViewHolder.highScoreRow.setIcon(user.getProfileImageURL());
                // Whose turn it is picks the line: title_match_category_2 when isMyTurn holds for
                // userId, otherwise game_waiting.
                gameViewHolder.highScoreRow.setTextTitle(game.isMyTurn(userId) ? R.string.title_match_category_2 : R.string.game_waiting);
                gameViewHolder.highScoreRow.setTitle((user.getName() == null || user.getName().isEmpty()) ? gameViewHolder.highScoreRow.getContext().getString(R.string.unknown) : user.getName());
            } else if (gameStatus == 3) {
                final User user = game.getOpponentPlayer(userId).getUser();
                HighScoreRowView highScoreRowView = gameViewHolder.highScoreRow;
                // Statuses 3 and 4 allow a missing opponent user: the icon keeps iconUrl's initial
                // value and the name falls back to the unknown string.
                if (user != null) {
                    iconUrl = user.getProfileImageURL();
                }
                highScoreRowView.setIcon(iconUrl);
                gameViewHolder.highScoreRow.setTextTitle(game.isMyTurn(userId) ? R.string.your_turn : R.string.game_waiting);
                gameViewHolder.highScoreRow.setTitle((user == null || user.getName() == null || user.getName().isEmpty()) ? gameViewHolder.highScoreRow.getContext().getString(R.string.unknown) : user.getName());
            } else if (gameStatus == 4) {
                Player opponentPlayer = game.getOpponentPlayer(userId);
                final User user = opponentPlayer.getUser();
                HighScoreRowView highScoreRowView = gameViewHolder.highScoreRow;
                if (user != null) {
                    iconUrl = user.getProfileImageURL();
                }
                highScoreRowView.setIcon(iconUrl);
                // The opponent's outcome picks the line: 0 declined, 1 victory by surrender, 3
                // victory, 4 tied, 5 victory by timeout. Any other value sets nothing and leaves
                // the previous text.
                switch (opponentPlayer.getOutcome()) {
                    case 0:
                        gameViewHolder.highScoreRow.setTextTitle(R.string.declined);
                        break;
                    case 1:
                        gameViewHolder.highScoreRow.setTextTitle(R.string.game_victory_by_surrender);
                        break;
                    case 2:
                        // Opponent outcome 2 leads to a lost line, refined by the current user's
                        // own outcome: 1 gives lost by surrender, 5 lost by timeout, and anything
                        // else plain lost. For example, opponent 2 with own 5 shows
                        // game_lost_by_timeout.
                        int myOutcome = game.getMyPlayer(userId).getOutcome();
                        if (myOutcome != 1) {
                            if (myOutcome != 5) {
                                gameViewHolder.highScoreRow.setTextTitle(R.string.lost);
                                break;
                            } else {
                                gameViewHolder.highScoreRow.setTextTitle(R.string.game_lost_by_timeout);
                                break;
                            }
                        } else {
                            gameViewHolder.highScoreRow.setTextTitle(R.string.game_lost_by_surrender);
                            break;
                        }
                    case 3:
                        gameViewHolder.highScoreRow.setTextTitle(R.string.victory);
                        break;
                    case 4:
                        gameViewHolder.highScoreRow.setTextTitle(R.string.tied);
                        break;
                    case 5:
                        gameViewHolder.highScoreRow.setTextTitle(R.string.game_victory_by_timeout);
                        break;
                }
                gameViewHolder.highScoreRow.setTitle((user == null || user.getName() == null || user.getName().isEmpty()) ? gameViewHolder.highScoreRow.getContext().getString(R.string.unknown) : user.getName());
            }
            // Scores follow the order of the players list, not own versus opponent. With sums 7
            // and 4 the format gets (7, 4), and with a single player of sum 7 it gets (7, 0).
            int firstResultSum = game.getPlayers().get(0).getResultSum();
            int secondResultSum = game.getPlayers().size() > 1 ? game.getPlayers().get(1).getResultSum() : 0;
            HighScoreRowView highScoreRow = gameViewHolder.highScoreRow;
            highScoreRow.setPoints(highScoreRow.getContext().getString(R.string.game_result_title, firstResultSum, secondResultSum));
            // Activity before the holder's midnight uses the full date format under
            // latest_activity. Later activity shows only the time under latest_activity_today, so
            // an update at 09:05 gives 09:05.
            if (game.getLastActivityAt().before(gameViewHolder.startOfToday)) {
                highScoreRow.setSubTitle(highScoreRow.getContext().getString(R.string.latest_activity, gameViewHolder.dateFormat.format(game.getLastActivityAt())));
                return;
            }
            highScoreRow.setSubTitle(highScoreRow.getContext().getString(R.string.latest_activity_today, gameViewHolder.timeFormat.format(game.getLastActivityAt())));
            return;
        }
        ((HeaderViewHolder) holder).title.setText(((CategoryItem) this.items.get(position)).title);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The mapping mirrors the bind branches: 0 gets the header layout, 2 the start-buttons
        // layout, and every other type, including GameItem's 1, the game card. Passing false for
        // attachToRoot lets RecyclerView add the view itself.
        if (viewType == 0) {
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_header, viewGroup, false));
        }
        if (viewType == 2) {
            return new StartButtonsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.game_main_header, viewGroup, false));
        }
        return new GameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_match_game, viewGroup, false));
    }
}
