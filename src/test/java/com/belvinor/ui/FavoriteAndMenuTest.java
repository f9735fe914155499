/*
 * Robolectric tests of the Cafe Menu and Favorites screens, covering four flows. Browsing a menu
 * category to an item detail and toggling the favourite from that detail. The toolbar cart and
 * tab-bar badge driven by the stored bag and CART_COUNT. The buy, map and call buttons on
 * favourite rows, and when the cart stays hidden. Favourites are seeded with
 * FileLoader.addFavorite from the JSON constants and the bag through MenuOrderCache, both after
 * startApp. Each screen is then opened by tapping a tab and starting the intent it recorded.
 */
package com.belvinor.ui;

import static com.belvinor.ui.ScreenTestSupport.row;
import static com.belvinor.ui.ScreenTestSupport.startNext;
import static com.belvinor.ui.ScreenTestSupport.tapRow;
import static com.belvinor.ui.ScreenTestSupport.tapTab;
import static com.belvinor.ui.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.AppTestSupport;
import com.belvinor.R;
import com.belvinor.cache.FileLoader;
import com.belvinor.parse.ProductItem;
import com.belvinor.parse.ShoppingBag;
import com.belvinor.parse.SubMenu;
import com.belvinor.util.ALCUtils;
import com.belvinor.util.MenuOrderCache;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FavoriteAndMenuTest {

    /**
     * An in-stock item whose special price is below its regular price, so its row should strike
     * through the regular price.
     */
    private static final String FISH = "{\"menu_id\": \"m3\", \"menu_type\": \"Menu\", \"title\": \"Fish and Chips\","
            + " \"in_stock\": true, \"price\": \"$16.00\", \"special_price\": \"$13.50\"}";
    /**
     * An in-stock item with coordinates, address and phone for the map and call buttons; FISH has
     * none of these, and its row hides both.
     */
    private static final String CAFE = "{\"menu_id\": \"m4\", \"menu_type\": \"Menu\", \"title\": \"Harbour Cafe\","
            + " \"in_stock\": true, \"latitude\": -36.8431, \"longitude\": 174.7681,"
            + " \"address\": \"1 Harbour Point, Auckland\", \"phone\": \"09 555 0199\"}";
    /**
     * An out-of-stock favourite: it is listed, but on its own it does not bring up the cart.
     */
    private static final String JUICE = "{\"menu_id\": \"m2\", \"menu_type\": \"Menu\", \"title\": \"Orange Juice\","
            + " \"in_stock\": false}";

    @Test
    public void menuCategoryOpensItsItemsWhoseDetailAddsAndRemovesTheFavourite() {
        FreestyleActivity home = AppTestSupport.startApp().get();
        tapTab(home, "Cafe Menu");
        final MenuActivity menu = startNext(home, MenuActivity.class).get();
        // The top menu has two rows; the check on row 1 confirms that Food is the category tapped
        // next.
        AppTestSupport.idleUntil(() -> menu.getListAdapter().getCount() == 2);
        assertEquals("Food", text(row(menu.getListView(), 1), R.id.subcategory_title));

        tapRow(menu.getListView(), 1);
        final MenuActivity food = startNext(menu, MenuActivity.class).get();
        AppTestSupport.idleUntil(() -> food.getListAdapter().getCount() == 2);
        // The category screen is another MenuActivity that takes the category name as its toolbar
        // title.
        assertEquals("Food", food.getToolbar().getTitle());
        View fish = row(food.getListView(), 0);
        assertEquals("Fish and Chips", text(fish, R.id.list_title));
        TextView price = fish.findViewById(R.id.price_text);
        // The regular price is drawn struck through because the item has a special price.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("$13.50", text(fish, R.id.special_price_text));

        tapRow(food.getListView(), 0);
        MenuDetailActivity detail = startNext(food, MenuDetailActivity.class).get();
        assertEquals("Fish and Chips", text(detail.getWindow().getDecorView(), R.id.item_detail_title));
        // The first tap on the detail button adds the item to favourites, which the Favorites tab
        // then lists.
        tapButton(detail, R.id.item_detail_button);

        tapTab(detail, "Favorites");
        ActivityController<FavoriteActivity> favorites = startNext(detail, FavoriteActivity.class);
        assertEquals("Fish and Chips", text(row(favorites.get().getListView(), 0), R.id.list_title));

        tapRow(favorites.get().getListView(), 0);
        MenuDetailActivity favorite = startNext(favorites.get(), MenuDetailActivity.class).get();
        // A second tap on the same button, now on a favourite, removes it and finishes the detail
        // screen.
        tapButton(favorite, R.id.item_detail_button);
        assertTrue(favorite.isFinishing());
        // Pausing and resuming the list screen is expected to rebuild its list, leaving no rows
        // and the empty-state image visible.
        favorites.pause().resume();
        assertEquals(0, favorites.get().getListAdapter().getCount());
        assertEquals(View.VISIBLE, favorites.get().findViewById(R.id.base_list_empty_image).getVisibility());
    }

    @Test
    public void favouritesShowTheCartWithItsCountWhichOpensTheBag() {
        FreestyleActivity home = AppTestSupport.startApp().get();
        FileLoader.addFavorite(new Gson().fromJson(FISH, SubMenu.class));
        addToBag("Flat White");
        tapTab(home, "Favorites");
        FavoriteActivity favorites = startNext(home, FavoriteActivity.class).get();

        assertEquals("Fish and Chips", text(row(favorites.getListView(), 0), R.id.list_title));
        ViewGroup tabBar = favorites.findViewById(R.id.base_tab_bar);
        // The third tab-bar child holds the cart badge, showing the CART_COUNT of 1 written by
        // addToBag.
        assertEquals("1", text(tabBar.getChildAt(2), R.id.tab_bar_badge));
        assertEquals("1", text(cart(favorites).getActionView(), R.id.ui_toolbar_cart_badge));

        cart(favorites).getActionView().performClick();
        ShoppingBagActivity bag = startNext(favorites, ShoppingBagActivity.class).get();
        // The bag screen's adapter items are product names, so item 0 is the name put in by
        // addToBag.
        assertEquals("Flat White", bag.getListAdapter().getItem(0));
    }

    @Test
    public void rowButtonsBuyMapAndCall() {
        FreestyleActivity home = AppTestSupport.startApp().get();
        FileLoader.addFavorite(new Gson().fromJson(FISH, SubMenu.class));
        FileLoader.addFavorite(new Gson().fromJson(CAFE, SubMenu.class));
        tapTab(home, "Favorites");
        FavoriteActivity favorites = startNext(home, FavoriteActivity.class).get();
        View fish = row(favorites.getListView(), 0);
        assertEquals(View.GONE, fish.findViewById(R.id.btn_map_it).getVisibility());
        assertEquals(View.GONE, fish.findViewById(R.id.btn_call_now).getVisibility());

        tapButton(fish, R.id.btn_buy_now);
        // Buy now starts the options screen for a result and passes the product as a Parcelable
        // under productItem.
        ShadowActivity.IntentForResult buy = shadowOf(favorites).getNextStartedActivityForResult();
        assertEquals("Fish and Chips", ((ProductItem) buy.intent.getParcelableExtra("productItem")).getProductName());
        // Robolectric only records the started intent, so the options screen is started here with
        // that same intent.
        ProductOptionsActivity options = ScreenTestSupport.start(ProductOptionsActivity.class, buy.intent);
        tapButton(options, R.id.item_detail_button);
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        // Confirming the options raises CART_COUNT in shared preferences from 0 to 1.
        assertEquals(1, ALCUtils.getSharedPreference().getInt("CART_COUNT", 0));
        // Delivering RESULT_OK back to the list screen makes it refresh the toolbar badge from the
        // new count.
        shadowOf(favorites).receiveResult(buy.intent, Activity.RESULT_OK, null);
        assertEquals("1", text(cart(favorites).getActionView(), R.id.ui_toolbar_cart_badge));

        View cafe = row(favorites.getListView(), 1);
        tapButton(cafe, R.id.btn_map_it);
        BasicMapActivity map = startNext(favorites, BasicMapActivity.class).get();
        assertEquals("Harbour Cafe", text(map.getWindow().getDecorView(), R.id.item_detail_title));
        // The map screen shows the address and then the coordinates with six decimals, so -36.8431
        // becomes -36.843100.
        assertEquals("1 Harbour Point, Auckland\n-36.843100, 174.768100",
                text(map.getWindow().getDecorView(), R.id.item_detail_text));

        tapButton(cafe, R.id.btn_call_now);
        Intent dial = shadowOf(favorites).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialer; the number follows tel: unchanged, spaces
        // included.
        assertEquals("tel:09 555 0199", dial.getData().toString());
    }

    @Test
    public void noCartWithoutAnInStockFavourite() {
        FreestyleActivity home = AppTestSupport.startApp().get();
        tapTab(home, "Favorites");
        FavoriteActivity none = startNext(home, FavoriteActivity.class).get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.base_list_empty_image).getVisibility());
        // With no favourites, the empty image shows and the toolbar has no cart item.
        assertNull(cart(none));

        FileLoader.addFavorite(new Gson().fromJson(JUICE, SubMenu.class));
        // Tapping the tab again starts a fresh FavoriteActivity that reads the newly added
        // favourite.
        tapTab(home, "Favorites");
        FavoriteActivity outOfStock = startNext(home, FavoriteActivity.class).get();
        assertEquals(View.GONE, outOfStock.findViewById(R.id.base_list_empty_image).getVisibility());
        // The out-of-stock favourite fills the list and hides the empty image, but still gives no
        // cart.
        assertNull(cart(outOfStock));
    }

    /**
     * Replaces any stored bag with one holding a single product of this name and sets CART_COUNT
     * to 1. It uses commit, which writes synchronously, so the count is stored before the next
     * screen reads it.
     */
    private static void addToBag(String name) {
        ProductItem item = new ProductItem();
        item.setProductName(name);
        ShoppingBag bag = new ShoppingBag();
        bag.addProductItem(item);
        new MenuOrderCache().clearAndUpdateShoppingBag(bag);
        ALCUtils.getSharedPreference().edit().putInt("CART_COUNT", 1).commit();
    }

    /**
     * Returns null when the toolbar menu has no cart item, which noCartWithoutAnInStockFavourite
     * relies on.
     */
    private static MenuItem cart(BaseActivity activity) {
        return activity.getToolbar().getMenu().findItem(R.id.ui_toolbar_cart);
    }

    /** Taps the MCIconButton with this id: its inner container takes the clicks. */
    private static void tapButton(Object parent, int id) {
        // Searches an Activity from its decor view, or a row View directly, so one helper serves
        // both screens and list rows.
        View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
        root.findViewById(id).findViewById(R.id.button_mc_container).performClick();
    }
}
