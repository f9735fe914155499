package com.belvinor.cache;

import com.belvinor.BelvinorApplication;
import com.belvinor.parse.MultiTierMenu;
import com.belvinor.parse.SubMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite menu items, kept as JSON in a file of the app.
 */
public class FileLoader {

    private static final String FAVORITES_FILE = "favorites.json";

    /**
     * The favourites in the order they were added; empty when there are none.
     */
    public static ArrayList<MultiTierMenu> getFavorites() {
        return new ArrayList<MultiTierMenu>(readFavorites());
    }

    /**
     * Adds the item unless an item with the same menu id is already a favourite.
     */
    public static void addFavorite(SubMenu subMenu) {
        List<SubMenu> favorites = readFavorites();
        for (SubMenu favorite : favorites) {
            if (favorite.getMenuID() != null && favorite.getMenuID().equals(subMenu.getMenuID()))
                return;
        }
        favorites.add(subMenu);
        writeFavorites(favorites);
    }

    /**
     * Removes the favourite at the given position of getFavorites(); other positions are ignored.
     */
    public static void removeFavorite(int position) {
        List<SubMenu> favorites = readFavorites();
        if (position >= 0 && position < favorites.size()) {
            favorites.remove(position);
            writeFavorites(favorites);
        }
    }

    private static File getFile() {
        return new File(BelvinorApplication.getContext().getFilesDir(), FAVORITES_FILE);
    }

    private static List<SubMenu> readFavorites() {
        List<SubMenu> favorites = null;
        File file = getFile();
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                favorites = new Gson().fromJson(reader, new TypeToken<ArrayList<SubMenu>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (favorites != null) ? favorites : new ArrayList<SubMenu>();
    }

    private static void writeFavorites(List<SubMenu> favorites) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getFile()), "UTF-8")) {
            new Gson().toJson(favorites, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
