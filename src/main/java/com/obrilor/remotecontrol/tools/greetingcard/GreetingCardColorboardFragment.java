/*
 * Shows a grid of colour swatches for a greeting card and reports the tapped colour to the hosting
 * GreetingCardActivity. onCreateView finds the grid and calls setupAdapter, which builds a fixed
 * nine-colour palette, attaches the adapter, reads the card index from the arguments and calls
 * loadCard. loadCard asks GreetingCardConfigManager for that card's config and refills the adapter
 * with the card's default colour followed by the palette, highlighting position 0. onHiddenChanged
 * repeats this when the activity's current card index differs from the loaded one.
 * selectedPosition is shared between loadCard, getView and the click handler, and decides which
 * cell shows its frame.
 */
package com.obrilor.remotecontrol.tools.greetingcard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.model.GreetingCardConfigData;

import java.util.ArrayList;
import java.util.List;

/**
 * Greeting card color fragment
 */
public class GreetingCardColorboardFragment extends BaseFragment {
    /**
     * Argument key for the int card index; with no arguments, cardIndex stays 0.
     */
    public static final String ARG_CARD_INDEX = "card_index";
    private GridView gridView;
    ColorAdapter adapter;
    /**
     * Adapter position of the highlighted swatch; position 0 is always the card's own default
     * colour after loadCard.
     */
    private int selectedPosition = 0;
    private int cardIndex = 0;
    /**
     * Base palette; loadCard copies it into a new list for the adapter, so the adapter never holds
     * this list itself.
     */
    private List<String> colors = new ArrayList<>();


    /**
     * Must run after gridView is assigned in onCreateView, because it attaches the adapter to it.
     */
    private void setupAdapter() {
        // add default colors,
        colors.add("#ffffffff");
        // Every entry is an #AARRGGBB string, the form Color.parseColor accepts in getView and the
        // click handler.
        colors.add("#ff000000");
        colors.add("#ff990033");
        colors.add("#ffff0000");
        colors.add("#ffffda00");
        colors.add("#ff009900");
        colors.add("#ff2b7de1");
        colors.add("#ff000066");
        colors.add("#ff330033");

        // The adapter is created before loadCard runs, because loadCard fills nothing when the
        // adapter is null.
        adapter = new ColorAdapter();
        gridView.setAdapter(adapter);

        Bundle args = getArguments();
        if (args != null) {
            // Selected card index
            cardIndex = args.getInt(ARG_CARD_INDEX);
        }
        // Load card config.
        loadCard(cardIndex);
    }

    /**
     * Replaces the adapter contents for the given card; if the manager returns no config, the old
     * swatches stay but cardIndex and selectedPosition still change.
     */
    private void loadCard(int index) {
        cardIndex = index;
        // Resetting to 0 highlights the card's default colour, which is always put first.
        selectedPosition = 0;

        GreetingCardConfigData cardConfig = GreetingCardConfigManager.getInstance().getCardConfig(cardIndex);
        if (cardConfig != null) {
            if (adapter != null) {
                adapter.clearColors();
                List<String> list = new ArrayList<>();
                // For example, a card default plus the nine palette entries gives ten swatches,
                // and the card default sits at position 0.
                list.add(cardConfig.getDefaultColor());
                list.addAll(colors);

                adapter.addColors(list);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_greeting_card_color_board, container, false);
        gridView = (GridView) root.findViewById(R.id.greetingcard_colorboard_gridview);
        setupAdapter();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On becoming visible, the fragment reloads only when the activity now points at a
        // different card, so the current selection survives an unchanged card.
        if (!hidden) {
            // Get current index.
            GreetingCardActivity activity = (GreetingCardActivity) getActivity();
            if ( activity != null ) {
                int currIndex = activity.getCurrentIndex();
                if ( currIndex != cardIndex ) {
                    loadCard(currIndex);
                }
            }
        }
    }

    /**
     * Stored as the tag of each cell view. frameView's own tag holds the position the cell is
     * bound to, which the click handler matches against selectedPosition.
     */
    class ColorViewHolder {
        GreetingCardColorView colorView;
        ImageView frameView;
    }

    class ColorAdapter extends BaseAdapter {
        /**
         * The adapter's own list, filled only through addColors and emptied through clearColors,
         * each of which redraws the grid.
         */
        List<String> colors = new ArrayList<>();

        public ColorAdapter() {

        }

        public void addColors(List<String> colorList) {
            colors.addAll(colorList);
            notifyDataSetChanged();
        }

        public void clearColors() {
            colors.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (colors != null) {
                return colors.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (colors != null) {
                return colors.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its holder when given one. It rebinds the colour, position tag,
         * click listener and frame visibility on every call, so a recycled cell never keeps the
         * state of its old position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ColorViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_grid_greeting_card_color_board, null);
                holder = new ColorViewHolder();

                holder.colorView = (GreetingCardColorView) convertView.findViewById(R.id.greetingcard_colorboard_gridview_image);
                holder.frameView = (ImageView) convertView.findViewById(R.id.greetingcard_colorboard_gridview_frame);
                convertView.setTag(holder);
            } else {
                holder = (ColorViewHolder) convertView.getTag();
            }
            // Drops the listener from the previous binding before a new one is set.
            convertView.setOnClickListener(null);

            if (holder != null) {

                holder.frameView.setTag(Integer.valueOf(position));
                String colorValue = colors.get(position);
                holder.colorView.setColor(Color.parseColor(colorValue));
                final ColorViewHolder holderLocal = holder;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the swatch that is already selected does nothing.
                        if (selectedPosition != position) {
                            // clear old frame.
                            for (int i = 0; i < gridView.getChildCount(); i++) {
                                View child = gridView.getChildAt(i);
                                ColorViewHolder holder = (ColorViewHolder) child.getTag();
                                Integer idx = (Integer) holder.frameView.getTag();
                                // Only cells currently laid out are scanned. Cells off-screen get
                                // the right frame from the visibility check at the end of getView
                                // when they are rebound.
                                if (selectedPosition == idx) {
                                    holder.frameView.setVisibility(View.INVISIBLE);
                                }
                            }

                            // set selected
                            selectedPosition = position;
                            GreetingCardActivity activity = (GreetingCardActivity) getActivity();
                            if (activity != null) {
                                // Passes the parsed ARGB int of the tapped swatch to the activity;
                                // without an attached activity only the local highlight changes.
                                activity.setCardColor(Color.parseColor((String) adapter.getItem(position)));
                            }

                            // show current frame
                            holderLocal.frameView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Check current is selected.
                if (selectedPosition == position) {
                    // show frame
                    holder.frameView.setVisibility(View.VISIBLE);
                } else {
                    // hide frame
                    holder.frameView.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }
    }
}
