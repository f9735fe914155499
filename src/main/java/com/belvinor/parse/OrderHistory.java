/*
 * Holds one page of the order history as Jackson reads it from JSON: the page's orders, its page
 * index, the total page count, and whether the server is in maintenance. There are no setters, so
 * these values come only from parsing.
 */
package com.belvinor.parse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One page of the menu order history, read by Jackson. current_page is zero-based.
 */
public class OrderHistory {

    /**
     * Starts empty, so getItems returns an empty list rather than null when the response has no
     * items key.
     */
    @JsonProperty("items")
    private ArrayList<OrderHistoryItem> items = new ArrayList<OrderHistoryItem>();
    @JsonProperty("current_page")
    private int current_page;
    @JsonProperty("total_page_number")
    private int totalPageNumber;
    @JsonProperty("server_maintenance")
    private ServerMaintenance server_maintenance = new ServerMaintenance();

    public ArrayList<OrderHistoryItem> getItems() {
        return items;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotalPageNumber() {
        return totalPageNumber;
    }

    public ServerMaintenance getServer_maintenance() {
        return server_maintenance;
    }

    /**
     * status true while the server is in maintenance; message says why.
     */
    public static class ServerMaintenance {

        @JsonProperty("status")
        private boolean status;
        @JsonProperty("message")
        private String message;

        public boolean isStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
