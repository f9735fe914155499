package com.belvinor.ui.presenter;

/**
 * Presenter for the ticket description screen. Adding the ticket to the cart comes from
 * TicketingBasePresenter; the view shows a loading view while that runs.
 */
public class TicketingDescriptionPresenter extends TicketingBasePresenter {

    private View view;

    public interface View {
        void showLoadingView();
        void hideLoadingView();
    }

    public void setView(View view) {
        this.view = view;
    }
}
