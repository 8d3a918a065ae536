/*
 * Shows a category list beside a grid of entries for live, movie or series mode, optionally in
 * kids mode. onLaunch reads the mode, builds both lists and starts LoadCategoriesCoroutine. A
 * category choice goes through selectCategory, which opens the guide, asks for a PIN on blocked
 * names, or calls loadCategory. loadCategory either reads favorites directly or starts
 * LoadItemsCoroutine, whose job is kept in loadJob so the next choice can cancel it. The loaded
 * list lives in entries, and applySearchFilter narrows it by the search text before handing it to
 * entryAdapter; onResume refreshes favorites and their markers when the screen returns.
 */
package com.lorromex.samiptv;

import app.iptv.ActionLambda;
import app.iptv.AppUtils;
import app.iptv.BrowseCallback;
import app.iptv.Category;
import app.iptv.ChannelAdapter;
import app.iptv.ChannelEntry;
import app.iptv.FavoriteToggleHandler;
import app.iptv.GatedActivity;
import app.iptv.LoadCategoriesCoroutineKt;
import app.iptv.LoadItemsCoroutineKt;
import app.iptv.NavigationClickHandler;
import app.iptv.PreferenceStore;
import app.iptv.SearchTextWatcher;
import app.iptv.SelectableAdapter;
import app.iptv.TextNormalizer;
import app.iptv.UiAction;

import app.util.Utils;

import app.iptv.ExitRunnable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;

/**
 * Écran de navigation des catégories + contenus pour le live, les films et les séries.
 */
public final class BrowseActivity extends GatedActivity {
   public static final int INITIAL_STATE = 0;
   public String mode;
   public String entryType;
   public SelectableAdapter catAdapter;
   public ChannelAdapter entryAdapter;
   public EditText search;
   public RecyclerView grid;
   public ProgressBar progress;
   public TextView status;
   public boolean kidsMode;
   public boolean filterSuspended;
   /**
    * Job for the current category's item load; it is cancelled before a new one starts, so an
    * older category cannot overwrite the grid.
    */
   public Job loadJob;
   public Job categoryJob;
   /**
    * Unfiltered entries of the selected category; applySearchFilter always filters from this list,
    * never from the adapter's contents.
    */
   public List entries;
   public Object categories;
   public List allEntries;
   public final Handler mainHandler;
   public final ExitRunnable uiUpdater;
   /**
    * Ids of blocked categories that selectCategory lets through without asking for the PIN again.
    */
   public final LinkedHashSet<String> confirmedCategories;

   public BrowseActivity() {
      // All three lists start as the same CollectionsKt.emptyList() object, which loadCategory also uses to clear the
      // grid.
      List empty = CollectionsKt.emptyList();
      this.entries = empty;
      this.categories = empty;
      this.allEntries = empty;
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.uiUpdater = new ExitRunnable(this, 1);
      this.confirmedCategories = new LinkedHashSet<>();
   }

   @Override
   public final void onLaunch(Bundle savedInstanceState) {
      this.setContentView(R.layout.browse);
      String modeExtra = this.getIntent().getStringExtra("mode");
      this.mode = modeExtra != null ? modeExtra : "live";
      this.kidsMode = this.getIntent().getBooleanExtra("kids", false);
      String currentMode = this.mode;
      // Anything other than "vod" or "series" maps to "live", so an unknown mode still reads and
      // writes live favorites.
      this.entryType = currentMode.equals("vod") ? "vod" : (!currentMode.equals("series") ? "live" : "series");
      if (this.kidsMode) {
         Utils.applyBackground(this, R.drawable.ic_kids, 40);
      } else {
         Utils.applyBackground(this, currentMode.equals("vod") ? R.drawable.ic_movies : (!currentMode.equals("series") ? R.drawable.ic_live : R.drawable.ic_series), 150);
      }

      TextView title = (TextView)this.findViewById(R.id.title);
      int titleRes;
      if (this.kidsMode) {
         titleRes = currentMode.equals("vod") ? R.string.kids_vod_title : (currentMode.equals("series") ? R.string.kids_series_title : R.string.kids_live_title);
      } else {
         titleRes = currentMode.equals("vod") ? R.string.section_vod : (currentMode.equals("series") ? R.string.section_series : R.string.section_live);
      }
      title.setText(titleRes);
      this.progress = (ProgressBar)this.findViewById(R.id.progress);
      this.status = (TextView)this.findViewById(R.id.status);
      this.search = (EditText)this.findViewById(R.id.search);
      this.grid = (RecyclerView)this.findViewById(R.id.grid);
      this.catAdapter = new SelectableAdapter(new BrowseCallback(this, 0), this.kidsMode ? R.layout.item_category_kid : R.layout.item_category, new BrowseCallback(this, 1), 2);
      RecyclerView cats = (RecyclerView)this.findViewById(R.id.cats);
      cats.setLayoutManager(new LinearLayoutManager(this, 1, false));
      cats.setAdapter(this.catAdapter);
      // live is an exact match on "live", so an unknown mode gets "live" favorites but the
      // non-live 140dp cells.
      boolean live = this.mode.equals("live");
      NavigationClickHandler onEntryClick = new NavigationClickHandler(2, this, BrowseActivity.class, "onEntryClick", "onEntryClick(Lcom/lorromex/samiptv/Entry;I)V", 0, 0);
      FavoriteToggleHandler toggleFavorite = new FavoriteToggleHandler(1, this, BrowseActivity.class, "toggleFavorite", "toggleFavorite(Lcom/lorromex/samiptv/Entry;)V", 0, 1);
      this.entryAdapter = new ChannelAdapter(!live, onEntryClick, toggleFavorite, this.kidsMode);
      int cellDp = !live ? 140 : 150;
      // Colonnes : 70 % de la largeur écran divisée par la largeur d'une carte, au moins 2.
      float gridWidth = this.getResources().getConfiguration().screenWidthDp * 0.7F;
      // Example: a 1280dp screen gives 896dp, so 896/150 = 5 columns for live and 896/140 = 6
      // otherwise; narrow screens never drop below 2.
      int columns = Math.max(2, (int)(gridWidth / (float)cellDp));
      this.grid.setLayoutManager(new GridLayoutManager(this, columns));
      this.grid.setAdapter(this.entryAdapter);
      this.search.addTextChangedListener(new SearchTextWatcher(this, 0));
      // The progress bar stays up while categories load, which also keeps applySearchFilter from
      // showing an empty-result message.
      this.setLoading(true);
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> LoadCategoriesCoroutineKt.loadCategoriesCoroutine(this, cont));
   }

   @Override
   public final void onResume() {
      super.onResume();
      // entryAdapter is null until onLaunch has run, so a resume before setup does nothing.
      if (this.entryAdapter != null) {
         if ("__favoris__".equals(this.catAdapter.selectedId)) {
            PreferenceStore prefs = this.prefs();
            // In the favorites category the whole list is re-read from prefs, so the grid shows
            // the stored favorites when the screen returns.
            this.entries = prefs.loadFavorites(this.entryType);
            this.applySearchFilter();
         } else {
            ChannelAdapter adapter = this.entryAdapter;
            // For other categories only the favorite markers are refreshed; the loaded entries
            // stay as they are.
            adapter.selectedIds = this.currentEntryIds();
            adapter.notifyDataSetChanged();
         }
      }
   }

   /**
    * Narrows entries to those whose normalized title contains every search word, then pushes the
    * result and the current favorite keys to the grid. Nothing happens while filterSuspended is
    * true.
    */
   public final void applySearchFilter() {
      String query = StringsKt.trim((CharSequence) this.search.getText().toString()).toString();
      if (this.filterSuspended) {
         return;
      }

      Iterable words = StringsKt.split(TextNormalizer.normalize(query), new char[]{' '}, false, 0);
      ArrayList<String> terms = new ArrayList<>();
      for (Object word : words) {
         if (!StringsKt.isBlank((String) word)) {
            terms.add((String) word);
         }
      }

      List filtered;
      // With no usable words, the full list is shown unchanged.
      if (terms.isEmpty()) {
         filtered = this.entries;
      } else {
         ArrayList<ChannelEntry> matches = new ArrayList<>();
         for (Object item : this.entries) {
            ChannelEntry entry = (ChannelEntry) item;
            if (TextNormalizer.containsAllWords(TextNormalizer.normalize2(entry.title), terms)) {
               matches.add(entry);
            }
         }
         filtered = matches;
      }

      this.entryAdapter.setItems(filtered, this.currentEntryIds());
      if (filtered.isEmpty()) {
         // 0 is View.VISIBLE: no empty-result text is shown while loading, so an emptied grid is
         // not reported as "no results" before items arrive.
         if (this.progress.getVisibility() != 0) {
            String text;
            // An empty favorites category with no search text gets its own message; any other
            // empty result reads as no results.
            if ("__favoris__".equals(this.catAdapter.selectedId) && query.length() == 0) {
               text = this.getString(R.string.browse_no_favorites);
            } else {
               text = this.getString(R.string.err_no_results);
            }

            this.showStatus(text);
            return;
         }
      }

      // 8 is View.GONE; this runs for non-empty results and for empty results while loading.
      this.status.setVisibility(8);
   }

   /**
    * Despite its name, this returns the key() of every favorite stored for entryType, which the
    * adapter uses to mark entries.
    */
   public final Set<String> currentEntryIds() {
      PreferenceStore prefs = this.prefs();
      ArrayList<ChannelEntry> favorites = prefs.loadFavorites(this.entryType);
      ArrayList<String> keys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(favorites, 10));
      for (ChannelEntry entry : favorites) {
         keys.add(entry.key());
      }

      return CollectionsKt.toSet(keys);
   }

   /** Charge les contenus de la catégorie sélectionnée dans la grille. */
   public final void loadCategory(Category category) {
      Job job = this.loadJob;
      if (job != null) {
         job.cancel(null);
      }

      // The search box is cleared on every category change, so a query never carries over into the
      // next category.
      this.search.setText("");
      if ("__favoris__".equals(category.id)) {
         // Favorites come from local storage, so no job is started and loading ends at once.
         this.setLoading(false);
         PreferenceStore prefs = this.prefs();
         this.entries = prefs.loadFavorites(this.entryType);
         this.applySearchFilter();
         return;
      }

      this.setLoading(true);
      // The grid and entries are emptied before the load starts, so the previous category's items
      // are not shown, nor found by a search, while new ones arrive.
      this.entries = CollectionsKt.emptyList();
      this.entryAdapter.setItems(CollectionsKt.emptyList(), SetsKt.emptySet());
      this.loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> LoadItemsCoroutineKt.loadItemsCoroutine(this, category, cont));
   }

   /**
    * Applique un choix de catégorie. Le guide ouvre GuideActivity ; une
    * catégorie protégée (selon son nom) et pas encore confirmée demande
    * d'abord un code.
    */
   public final void selectCategory(Category category) {
      // The guide entry never becomes the selection. The guide receives the currently selected
      // real category, or null when that is favorites, the guide, or nothing.
      if ("__guide__".equals(category.id)) {
         Intent intent = new Intent(this, GuideActivity.class);
         String selected = this.catAdapter.selectedId;
         String none = null;
         this.startActivity(intent.putExtra("cat",
                 selected != null && !selected.equals("__favoris__") && !selected.equals("__guide__") ? selected : none));
         return;
      }

      boolean blocked = this.prefs().isBlockedCategory(category.name);
      String id = category.id;
      // The check uses the category's name, but confirmation is remembered by id. An unconfirmed
      // blocked category returns before selection, and the PIN dialog gets a UiAction for this
      // category as its follow-up.
      if (blocked && !this.confirmedCategories.contains(id)) {
         PreferenceStore prefs = this.prefs();
         UiAction onConfirmed = new UiAction(this, category, 1);
         String title = this.getString(R.string.browse_adult_pin_title);
         AppUtils.showPinDialog(this, title, new ActionLambda(prefs, 1, onConfirmed), null);
         return;
      }

      this.catAdapter.select(id);
      // Choosing a category clears any filter suspension, so typed searches apply to the new list
      // again.
      this.filterSuspended = false;
      Job job = this.categoryJob;
      if (job != null) {
         job.cancel(null);
      }

      this.loadCategory(category);
   }

   /**
    * Long press on an entry (FavoriteToggleHandler kind 1 through ChannelAdapter): adds the entry to
    * the favorites of its type or removes it, says which in a toast, then refreshes the marks; in
    * the favorites category the list itself is re-read, so a removed entry leaves the grid.
    */
   public final void toggleFavorite(ChannelEntry entry) {
      boolean added = this.prefs().toggleFavorite(entry);
      android.widget.Toast.makeText(this, added ? R.string.favorite_added : R.string.favorite_removed, android.widget.Toast.LENGTH_SHORT).show();
      if ("__favoris__".equals(this.catAdapter.selectedId) && !this.filterSuspended) {
         this.entries = this.prefs().loadFavorites(this.entryType);
         this.applySearchFilter();
      } else {
         this.entryAdapter.selectedIds = this.currentEntryIds();
         this.entryAdapter.notifyDataSetChanged();
      }
   }

   /** Name under which BrowseCallback (kind 1) and UiAction (kind 1, after the PIN) reopen a category. */
   public final void openCategory(Category category) {
      this.selectCategory(category);
   }

   /**
    * 0 and 8 are View.VISIBLE and View.GONE; starting a load hides the status text, but ending one
    * leaves the status as it is.
    */
   public final void setLoading(boolean on) {
      this.progress.setVisibility(on ? 0 : 8);
      if (on) {
         this.status.setVisibility(8);
      }
   }

   public final void showStatus(String text) {
      this.status.setText(text);
      this.status.setVisibility(0);
   }
}
