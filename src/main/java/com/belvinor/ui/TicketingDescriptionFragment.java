/*
 * Shows one ticket's image, name, HTML description and price, and adds it to the cart when Buy is
 * pressed. The ticket comes from the fragment arguments in onCreate or from the saved state in
 * onCreateView. onActivityCreated attaches the presenter and then binds the ticket to the views.
 * Buy calls the presenter's addItemToCart with a callback: success opens the cart, and any failure
 * shows the error message.
 */
package com.belvinor.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.API.APIResponse;
import com.belvinor.API.Ticket;
import com.belvinor.GlobalVariables;
import com.belvinor.R;
import com.belvinor.ui.presenter.TicketingCartHelper;
import com.belvinor.ui.presenter.TicketingDescriptionPresenter;
import com.belvinor.util.ALCSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TicketingDescriptionFragment extends TicketingBaseFragment implements TicketingDescriptionPresenter.View  {

    private TicketingDescriptionPresenter presenter;
    private Ticket mTicket;
    private LinearLayout mLoadingView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created in onAttach so it exists before onActivityCreated sets its view and initialises
        // it.
        presenter = new TicketingDescriptionPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container == null) {
            return null;
        }
        // onCreateView runs after onCreate, so a saved ticket replaces the one read from the
        // arguments.
        if (savedInstanceState != null) {

            mTicket = savedInstanceState.getParcelable("TICKET");

        }

        setToolBar(TicketingCartHelper.CART_BADGE_DONT_UPDATE, " ", false, false);

        return inflater.inflate(R.layout.fragment_ticket_description, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {

            mTicket = bundle.getParcelable("TICKET");

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.setView(this);
        presenter.initialize(getActivity().getApplicationContext());

        // find the views to show the ticket
        final Ticket ticket = mTicket;

        ImageView ticketImage = (ImageView) getView().findViewById(R.id.ticket_description_image);
        TextView ticketName = (TextView) getView().findViewById(R.id.ticket_description_title);
        TextView ticketPriceLabel = (TextView) getView().findViewById(R.id.ticket_description_price_label);
        TextView ticketBody = (TextView) getView().findViewById(R.id.ticket_description_body);
        Button ticketBuy = (Button) getView().findViewById(R.id.ticket_description_button_buy);

        mLoadingView = (LinearLayout) getView().findViewById(R.id.loading_view);

        // set the buy button click action
        ticketBuy.setOnClickListener(buyClickListener);

        getView().setBackgroundColor(ALCSettings.BG_COLOR);
        // set the default loading thumbnail if present
        Bitmap mBitmap = GlobalVariables.getInstance().getLoadingThumbImage();
        if (mBitmap != null) {

            ticketImage.setImageBitmap(mBitmap);
        }
        ImageLoader.getInstance().displayImage(ticket.imageURL, ticketImage, null, null);

        ticketBuy.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
        ticketBuy.setTextColor(ALCSettings.HEADER_COLOR);

        styleTextView(ticketName, TextViewStyle.Title);
        ticketName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ALCSettings.TITLE_FONT_SIZE);
        ticketName.setText(ticket.name);

        ticketBody.setText(Html.fromHtml(ticket.description));

        styleTextView(ticketBody, TextViewStyle.Body);

        styleTextView(ticketPriceLabel, TextViewStyle.BodyColorTitleLbl);
        // Builds the format from the ticket's decimal count: decimalFormat 2 and price "7.5" give
        // "%.2f" and "$7.50". Locale.US keeps a dot as the separator, and the dollar sign is
        // fixed.
        String priceLabel = String.format(Locale.US, "$%." + ticket.decimalFormat + "f", Float.valueOf(ticket.price));
        ticketPriceLabel.setText(priceLabel);



    }

    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            showLoadingView();

            presenter.addItemToCart(mTicket, -1, new Callback<APIResponse>() {
                @Override
                public void success(APIResponse apiResponse, Response response) {
                    // A response that arrives but reports failure shows the server's message
                    // through the same path as a network failure.
                    if (apiResponse.isSuccess()) {
                        hideLoadingView();
                        navigateToCart(mRID, mDevice, mThemeInfo, null, false);
                    } else {
                        hideLoadingView();
                        onFailure(apiResponse.getMessage(), null);

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideLoadingView();
                    onFailure(error.getLocalizedMessage(), error.getCause());
                }
                // A helper on the anonymous callback, not part of the interface; both failure
                // branches end here.
                public void onFailure(String error, Throwable cause) {
                    showError(error);
                }
            });
        }
    };

    @Override
    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }



}
