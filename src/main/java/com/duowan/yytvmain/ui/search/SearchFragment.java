/*
 * Drives a TV search screen. A read-only text field is edited by an on-screen key grid, two erase
 * buttons and hotword clicks. Every change to the text either asks the injected SearchPresenter to
 * search or, when the text becomes empty, shows a loading state and reloads hotwords. The public
 * show and error methods switch which views are visible: the hotword panel, the type tabs, the
 * result grid, the two empty messages and the progress bar. Tab clicks ask the presenter to filter
 * by SearchType, and a LiveData of the current type keeps the selected tab in step. The presenter
 * is injected in onCreate, before onViewCreated wires everything to it.
 */
package com.duowan.yytvmain.ui.search;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.datacore.bizapi.search.AnchorSearchResult;
import com.duowan.datacore.bizapi.search.ChannelSearchResult;
import com.duowan.datacore.bizapi.search.ResultType;
import com.duowan.datacore.bizapi.search.SearchResultSet;
import com.duowan.datacore.bizapi.search.SearchType;
import com.duowan.datacore.bizapi.search.ads.AdItem;
import com.duowan.yytvbase.focus.AbsFocusBorder;
import com.duowan.yytvbase.tvrecyclerview.widget.ItemSpaceDecoration;
import com.duowan.yytvbase.tvrecyclerview.widget.TvRecyclerView;
import com.duowan.yytvbase.tvrecyclerview.widget.V7GridLayoutManager;
import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.yytvbase.widget.CircleImageView;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.di.component.SearchComponent;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.mvp.view.MvpFragment;
import com.duowan.yytvmain.mvp.view.MvpView;
import com.duowan.yytvmain.ui.home.adapter.HeaderRecyclerAdapter;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;
import com.duowan.yytvmain.ui.home.react.TitleItem;
import com.duowan.yytvmain.ui.search.hotword.HotWordAdapter;
import com.duowan.yytvmain.ui.search.adapter.KeyboardKeyListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class SearchFragment extends MvpFragment implements MvpView {

    /**
     * Number of columns in the result grid; the span sizes in setupResults are shares of it.
     */
    private static final int RESULT_SPAN_COUNT = 4;

    /**
     * Written by SearchFragmentMembersInjector during onCreate; the setup code and the text
     * listener assume it is set.
     */
    @Inject
    SearchPresenter searchPresenter;

    private View rootView = null;

    /**
     * A label that is shown alongside the hotwords and while loading, and hidden once a search
     * runs.
     */
    private TextView constantText;

    private TvRecyclerView tabList;
    private TvRecyclerView keyboardGrid;
    private TvRecyclerView resultList;
    private TvRecyclerView hotkeyList;
    private HotWordAdapter hotkeyAdapter;
    private KeyboardKeyListAdapter keyboardAdapter;
    private SearchResultAdapter resultAdapter;

    private TextView resultNoneText;
    private TextView hotkeyNoneText;

    /**
     * Added to the root layout in onViewCreated; it is visible while a search or a hotword load is
     * pending.
     */
    private View progressBar;

    @Override
    protected Presenter createPresenter() {
        // Returns the injected field, so it gives null if asked before onCreate has run the
        // injection.
        return getPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host's SearchComponent fills searchPresenter here, before any view setup uses it.
        getHostComponent(SearchComponent.class).injectSearchFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container's layout params apply to the root.
        // onViewCreated casts this root to RelativeLayout, so the layout file must keep one there.
        rootView = inflater.inflate(R.layout.fragment_search_result, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchPresenter.initialize();

        constantText = (TextView) view.findViewById(R.id.id_constant_text);
        resultNoneText = (TextView) view.findViewById(R.id.id_search_result_none);
        hotkeyNoneText = (TextView) view.findViewById(R.id.id_hotkey_result_none);

        hotkeyList = (TvRecyclerView) view.findViewById(R.id.rl_search_hotkey_container);
        tabList = (TvRecyclerView) view.findViewById(R.id.id_search_tab_list);
        keyboardGrid = (TvRecyclerView) view.findViewById(R.id.grid_search_input);
        resultList = (TvRecyclerView) view.findViewById(R.id.id_search_result);
        // Inflated against the root to get its layout params but attached by hand, which makes it
        // the root's last child.
        progressBar = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_progress_bar, (RelativeLayout) view, false);
        ((RelativeLayout) view).addView(progressBar);

        // The input is set up first because the erase buttons, the hotwords and the keyboard all
        // write into it.
        TextView input = setupSearchInput(view);
        setupEraseButtons(view, input);
        setupTabs(view);
        setupResults(view);
        setupHotkeys(view, input);
        setupKeyboard(view, input);
    }

    private void setupKeyboard(View rootView, TextView input) {
        // Capacity 36 equals 26 letters, plus the digits 1 to 9, plus "0".
        ArrayList<String> codes = new ArrayList<>(36);

        // 'z' - 'a' + 1 gives 26 passes, producing upper-case "A" to "Z".
        for (int i = 0; i < ('z' - 'a' + 1); ++i) {
            codes.add(Character.toString((char) ('A' + i)));
        }

        // '9' - '1' + 1 gives 9 passes, producing "1" to "9"; "0" is added after them.
        for (int i = 0; i < ('9' - '1' + 1); ++i) {
            codes.add(Character.toString((char) ('1' + i)));
        }

        codes.add("0");

        // Six columns make 36 keys fill exactly six rows. For example, positions 30 to 35 form the
        // last row: "5", "6", "7", "8", "9", "0".
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int i) {
                return 1;
            }
        });

        keyboardGrid.setLayoutManager(layoutManager);

        keyboardAdapter = new KeyboardKeyListAdapter(getContext(), codes, new KeyboardKeyListAdapter.KeyActionListener() {
            @Override
            public void onKeyFocused() {
                // Focusing a key hides the shared focus border.
                if (focusManager != null) {
                    focusManager.setVisible(false);
                }
            }

            @Override
            public void onKeyClicked(String key) {
                // Appending one character fires onTextChanged with count 1, so each key press
                // searches for the whole current text.
                input.append(key);
            }
        });

        keyboardGrid.setAdapter(keyboardAdapter);

        // Posted to the view's queue, so focus is requested after this setup has returned rather
        // than during it.
        keyboardGrid.post(new Runnable() {
            @Override
            public final void run() {
                keyboardGrid.requestFocus();
            }
        });

        keyboardGrid.setOnInBorderEventListener(new TvRecyclerView.OnInBorderEventListener() {
            @Override
            public final View onInBorderEvent(int i) {
                // Moving right off the grid goes to the tab list when results are showing,
                // otherwise to the hotword list when it is showing. Every other direction or state
                // returns null.
                if (i == View.FOCUS_RIGHT) {
                    if (tabList.getVisibility() == View.VISIBLE) {
                        return tabList;
                    } else if (hotkeyList.getVisibility() == View.VISIBLE) {
                        return hotkeyList;
                    }
                }

                return null;
            }
        });
    }

    private void setupHotkeys(View rootView, TextView input) {
        hotkeyAdapter = new HotWordAdapter(getContext());
        // A horizontal grid with five spans, so the hotwords fill five rows and extend sideways.
        final RecyclerView.LayoutManager layoutManager = new V7GridLayoutManager(getContext(), 5, GridLayoutManager.HORIZONTAL, false);
        hotkeyList.setLayoutManager(layoutManager);
        hotkeyAdapter.setColors(new int[]{
                Color.parseColor("#ff5858"),
                Color.parseColor("#ffa358"),
                Color.parseColor("#ffd658")
        });
        hotkeyList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Removed on its first call, so the width is read once and this path starts only
                // one hotword load.
                hotkeyList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                hotkeyAdapter.setItemWidth(hotkeyList.getWidth());
                // The input starts empty, so the hotwords load once the screen opens, after the
                // item width is known.
                showLoading();
            }
        });
        hotkeyAdapter.setOnItemClickListener(new HeaderRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                // setText reports the new length as count, so a non-empty name starts a search at
                // once. An empty name has count 0 and reloads hotwords instead.
                AdItem key = (AdItem) item;
                input.setText(key.getName());
                // The clicked item's view loses its focus effect, and the border is hidden.
                View vv = layoutManager.findViewByPosition(position);
                AbsFocusBorder.clearFocusEffect(vv);
                focusManager.setVisible(false);

            }
        });
        hotkeyList.setAdapter(hotkeyAdapter);
        hotkeyList.addItemDecoration(new ItemSpaceDecoration(DensityUtil.dp2px(getContext(), 40.0f), 0));
        hotkeyList.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public final void onItemDeselected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public final void onItemSelected(TvRecyclerView parent, View itemView, int position) {

                scaleFocus(itemView, 1.1f);
            }
        });

        // Focus entering the list shows the border that the keys and the input hide.
        hotkeyList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusManager.setVisible(true);
                }
            }
        });
    }

    private void setupResults(View rootView) {
        resultAdapter = new SearchResultAdapter(getContext(), searchPresenter);
        GridLayoutManager layoutManager = new V7GridLayoutManager(getContext(), RESULT_SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int i) {
                // Sizes are out of RESULT_SPAN_COUNT (4). An anchor takes 1, so four fit in a row;
                // a channel takes 2, so two fit; a TitleItem fills the row. Other types, and
                // positions past the item list, get 1.
                int spanSize = 1;
                List<?> items = resultAdapter.getItems();
                if (i < items.size()) {
                    Object item = items.get(i);
                    if (item instanceof AnchorSearchResult) {
                        spanSize = 1;
                    } else if (item instanceof ChannelSearchResult) {
                        spanSize = 2;
                    } else if (item instanceof TitleItem) {
                        spanSize = RESULT_SPAN_COUNT;
                    }
                }
                return spanSize;
            }
        });

        resultList.setLayoutManager(layoutManager);

        resultList.addItemDecoration(new ItemSpaceDecoration(DensityUtil.dp2px(getContext(), 40.0f), DensityUtil.dp2px(getContext(), 40.0f)));

        resultList.setAdapter(resultAdapter);
        resultList.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public final void onItemDeselected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public final void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // For anchor cells only the circular image is scaled, with a focal x of (width +
                // borderWidth × 8) / 2. For example, a 100 px image with a 2 px border gives (100
                // + 16) / 2 = 58. Other cells scale as a whole with 0.
                int factor = 8;
                CircleImageView image = (CircleImageView) itemView.findViewById(R.id.search_anchor_item_image);
                if (image != null) {
                    int focalX = (image.getWidth() + image.getBorderWidth() * factor) / 2;
                    scaleFocusXY(image, 1.1f, focalX);
                } else {
                    scaleFocusXY(itemView, 1.1f, 0);
                }

            }
        });

        resultList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusManager.setVisible(true);
                }
            }
        });

        resultList.setOnInBorderEventListener(new TvRecyclerView.OnInBorderEventListener() {
            @Override
            public final View onInBorderEvent(int i) {
                // Only moving left leaves the result grid, and it goes to the type tabs.
                return i == View.FOCUS_LEFT ? tabList : null;
            }
        });
    }


    private void setupTabs(View rootView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        tabList.setLayoutManager(layoutManager);
        // One tab for each SearchType constant, in declaration order.
        SearchType[] searchTypes = SearchType.values();
        final SearchTypeAdapter typeAdapter = new SearchTypeAdapter(getContext(), Arrays.asList(searchTypes));
        typeAdapter.setOnItemClickListener(new HeaderRecyclerAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(Object type, int position) {
                SearchType t = (SearchType) type;
                // The grid scrolls back to its start before the presenter filters by the chosen
                // type.
                resultList.smoothScrollToPosition(0);
                ((SearchPresenter) presenter).filterByType(t);
            }
        });
        tabList.setAdapter(typeAdapter);
        tabList.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public final void onItemDeselected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public final void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                scaleFocusXY(itemView, 1.0f, 0);
            }
        });

        tabList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusManager.setVisible(true);
                }
            }
        });

        // Observed with the fragment as owner, so updates follow its lifecycle. When indexOfItem
        // returns -1 (for example for null), the tabs are left alone. Otherwise that tab is marked
        // selected, and focus moves only if getChildAt finds a child at that index.
        searchPresenter.getSearchTypeLiveData().observe(SearchFragment.this, new Observer<SearchType>() {
            @Override
            public void onChanged(@Nullable SearchType searchType) {
                int index = typeAdapter.indexOfItem(searchType);
                if (index != -1) {
                    typeAdapter.setSelectedPosition(index);
                    View view = tabList.getChildAt(index);
                    if (view != null) {
                        view.requestFocus();
                    }
                }
            }
        });
    }

    private void setupEraseButtons(View rootView, final TextView input) {
        Button clearBtn = (Button) rootView.findViewById(R.id.btn_claer_content);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text reaches onTextChanged with count 0, which reloads hotwords.
                input.setText("");
            }
        });

        clearBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusManager.setVisible(true);
                    scaleFocus(v, 1.0f);
                }
            }
        });

        Button eiraseBeckBtn = (Button) rootView.findViewById(R.id.btn_back_content);

        eiraseBeckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the last character: "AB" becomes "A", which searches again, and "A"
                // becomes "", which reloads hotwords. On empty text len is -1 and nothing changes.
                final CharSequence previous = input.getText();
                final int len = previous.length() - 1;
                if (len >= 0) {
                    final CharSequence next = previous.subSequence(0, len);
                    input.setText(next);
                }
            }
        });
        eiraseBeckBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusManager.setVisible(true);
                    scaleFocus(v, 1.0f);
                }
            }
        });

        // A view keeps a single focus listener, so this one replaces the listener set above. The
        // border hides while the button has focus and shows again when focus leaves.
        clearBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusManager.setVisible(!hasFocus);
            }
        });

        // Replaces the backspace button's earlier listener in the same way.
        eiraseBeckBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusManager.setVisible(!hasFocus);
            }
        });
    }

    private TextView setupSearchInput(View rootView) {
        TextView input = (TextView) rootView.findViewById(R.id.tv_edit);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For setText and append, count is the number of new characters. So 0 means the
                // text was set to empty, by the clear button or by backspace on one character.
                if (count == 0) { // erase all, reload hotkeys
                    showLoading();
                    searchPresenter.resetSearch();
                    return;
                }
                // Non-empty text hides the hotword and result panels and shows the progress bar
                // until a show or failure method switches the views.
                hotkeyList.setVisibility(View.GONE);
                constantText.setVisibility(View.GONE);
                hotkeyNoneText.setVisibility(View.GONE);
                resultList.setVisibility(View.GONE);
                resultNoneText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                searchPresenter.search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusManager.setVisible(false);
                }
            }
        });

        // TYPE_NULL asks input methods for no text editing, leaving the key grid, the erase
        // buttons and hotword clicks as the ways the text changes.
        input.setInputType(InputType.TYPE_NULL);

        return input;
    }

    /**
     * Shows the hotwords and hides the tabs, the results and the empty-result message.
     */
    public void showHotkeys(List<AdItem> hotkeys) {
        hotkeyList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        constantText.setVisibility(View.VISIBLE);
        tabList.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        resultNoneText.setVisibility(View.GONE);
        hotkeyAdapter.setItems(hotkeys);
    }

    /**
     * The tabs are shown whether or not the set is empty. A null set shows the empty message
     * without replacing the adapter's existing data.
     */
    public void showSearchResult(SearchResultSet resultSet) {
        constantText.setVisibility(View.GONE);
        hotkeyList.setVisibility(View.GONE);
        hotkeyNoneText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        tabList.setVisibility(View.VISIBLE);

        if (isEmptyResult(resultSet)) {
            resultNoneText.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            resultNoneText.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
        if (resultSet != null) {
            resultAdapter.setSearchResult(resultSet);
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts the screen into its hotword-loading state and asks the presenter for hotwords. It runs
     * on the hotword list's first layout and whenever the text is emptied.
     */
    private void showLoading() {
        constantText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        hotkeyNoneText.setVisibility(View.GONE);
        resultNoneText.setVisibility(View.GONE);
        tabList.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);

        searchPresenter.loadHotWords();
    }

    /**
     * True for null, or when every ResultType listed by the set's own SearchType has an empty
     * list; the first non-empty type stops the scan.
     */
    public boolean isEmptyResult(SearchResultSet rs) {
        boolean empty = true;
        if (rs != null) {
            ResultType[] types = rs.getSearchType().getResultTypes();

            for (ResultType type : types) {
                if (!rs.getResults(type).isEmpty()) {
                    empty = false;
                    break;
                }
            }
        }
        return empty;
    }


    public void onSearchFailed(Throwable t) {
        // Shows the empty-result state, except for a JSONException while the hotword list still
        // holds items, where nothing changes.
        if (!(t instanceof JSONException) || hotkeyList.getItemCount() == 0) {
            showSearchResult(null);
        }
    }

    public void showHotkeyError(Throwable throwable) {
        // Shows the hotword error text and hides the hotword list and the progress bar; the tabs
        // and the results are not touched.
        hotkeyNoneText.setVisibility(View.VISIBLE);
        hotkeyList.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    protected SearchPresenter getPresenter() {
        return searchPresenter;
    }

    /**
     * A tab list adapter with one view type and one layout. Item ids come from each type's
     * ordinal, so they stay fixed across rebinds.
     */
    private final class SearchTypeAdapter extends HeaderRecyclerAdapter {
        public SearchTypeAdapter(Context context, List<SearchType> types) {
            super(context, types);
            setHasStableIds(true);
        }

        @Override
        public final long getItemId(int position) {
            return ((SearchType) getItem(position)).ordinal();
        }

        @Override
        public final int getDataViewType(int position) {
            return 0;
        }

        @Override
        public final int getItemLayoutId(int viewType) {
            return R.layout.layout_search_tab_item;
        }

        @Override
        public final void bindItem(RecyclerHolder helper, Object item, int position) {

            SearchType type = (SearchType) item;

            TextView text = helper.getHelper().getView(R.id.search_tab_item_text);
            // The selected tab is drawn in tv_color_1 and the others in tv_color_3.
            if (isSelected(position)) {
                text.setTextColor(getContext().getResources().getColor(R.color.tv_color_1));
            } else {
                text.setTextColor(SearchFragment.this.getResources().getColor(R.color.tv_color_3));
            }
            text.setText(type.getName());
        }

        @Override
        protected final void onHolderCreated(RecyclerHolder holder, int holderType) {

        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }
}
