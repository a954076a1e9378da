/*
 * Home screen that shows the support contact and a scrolling notice from Session, loads the main
 * market list as soon as the view is built, and offers buttons for other games. The Delhi market
 * list is fetched only when dehli_games is tapped and the session's allow flag is "1". Each such
 * tap fetches again and installs a fresh adapter. Both market requests go through Retrofit and
 * drop their replies once the fragment is detached. The WhatsApp and Telegram links both use the
 * value from getWhtsap.
 */
package com.calvolix.dpboss.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolix.dpboss.Adapters.AdapterDehliMarketNames;
import com.calvolix.dpboss.Adapters.AdapterMarketNames;
import com.calvolix.dpboss.Model.DehliMarketModel.DehliMarketData;
import com.calvolix.dpboss.Model.DehliMarketModel.DehliMarketModel;
import com.calvolix.dpboss.Model.MarketModel.MarketModel;
import com.calvolix.dpboss.Model.MarketModel.MarketRequest;
import com.calvolix.dpboss.Model.MarketModel.MarketRequestNew;
import com.calvolix.dpboss.Model.MarketModel.Marketdata;
import com.calvolix.dpboss.R;
import com.calvolix.dpboss.RetroFit.ApiClient;
import com.calvolix.dpboss.RetroFit.ApiInterface;
import com.calvolix.dpboss.Utils.Session;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    /**
     * recyclerview holds the main markets from getMarketData; degli_m_recyclerview is filled only
     * by getDehliGames.
     */
    RecyclerView recyclerview, degli_m_recyclerview;
    LinearLayout dehli_games, colortrading, sevenupdown;
    Session session;

    TextView whatsapp_number, tele_num,notice;
    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_home_fragment, container, false);
        session = new Session(getActivity());
        recyclerview = v.findViewById(R.id.recyclerview);
        degli_m_recyclerview = v.findViewById(R.id.degli_m_recyclerview);
        whatsapp_number = v.findViewById(R.id.whatsapp_number);
        tele_num = v.findViewById(R.id.tele_num);
        notice = v.findViewById(R.id.tet);
        dehli_games = v.findViewById(R.id.dehli_games);
        colortrading = v.findViewById(R.id.colortrading);
        sevenupdown = v.findViewById(R.id.sevenupdown);
        whatsapp_number.setText(session.getWhtsap());
        // The Telegram field shows the same session value as the WhatsApp field.
        tele_num.setText(session.getWhtsap());
        notice.setText(session.getNotice());
        // Marquee scrolling runs only while the TextView is selected, and a repeat limit of -1
        // keeps it scrolling without end.
        notice.setSelected(true);
        notice.setMarqueeRepeatLimit(-1);



        dehli_games.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is compared as a string ignoring case. Any other value, including an
                // empty one, only shows the toast and sends no request.
                if (session.getAllowDelhiGame().equalsIgnoreCase("1")) {
                    getDehliGames();
                } else {

                    Toast.makeText(getActivity(), "Dehli Game Coming Soon", Toast.LENGTH_SHORT).show();
                }
            }
        });
        colortrading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        sevenupdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "7 UP & Down Coming Soon", Toast.LENGTH_LONG).show();
            }
        });
        whatsapp_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsAppChat(session.getWhtsap());
            }
        });
        tele_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTelegramChat(session.getWhtsap());
            }
        });
        // Runs on every onCreateView, so the list is fetched again whenever this fragment's view
        // is rebuilt.
        getMarketData();

        return v;
    }

    private void getMarketData() {
        // The request carries a route name, a key, an empty third field and the user id. Unlike
        // the Delhi request, it identifies the user.
        MarketRequestNew marketRequest = new MarketRequestNew(
                "get_market_data",
                "YOUR_API_KEY",
                "",
                session.getUserId());

        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.getMarkets(marketRequest).enqueue(new Callback<MarketModel>() {
            @Override
            public void onResponse(Call<MarketModel> call, Response<MarketModel> response) {
                // Replies can arrive after the fragment leaves its activity, when getActivity is
                // null. Returning early keeps the callback from building an adapter or showing a
                // toast without a context.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // The body status must equal "success" ignoring case. Otherwise the server's
                    // message from the body is shown.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        List<Marketdata> marketData = response.body().getData();

                        // Setup RecyclerView with data
                        AdapterMarketNames adapterMarketNames = new AdapterMarketNames(getActivity(), marketData);
                        // A new layout manager and adapter are set on each reply, replacing
                        // whatever list was shown before.
                        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerview.setAdapter(adapterMarketNames);
                    } else {
                        // Handle unsuccessful response
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Handle unsuccessful response
                    Toast.makeText(getActivity(), "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MarketModel> call, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Failed to fetch market data: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Draws into degli_m_recyclerview, the Delhi list above the main market list.
     */
    private void getDehliGames() {
        // This request has three fields and no user id.
        MarketRequest marketRequest = new MarketRequest(
                "dehliGames",
                "YOUR_API_KEY",
                "");

        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        apiInterface.getDehliMarket(marketRequest).enqueue(new Callback<DehliMarketModel>() {
            @Override
            public void onResponse(Call<DehliMarketModel> call, Response<DehliMarketModel> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // Unlike getMarketData, a status other than "success" here shows
                    // response.message(), the HTTP reason text, rather than a message from the
                    // body.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        List<DehliMarketData> marketData = response.body().getData();

                        // Setup RecyclerView with data
                        AdapterDehliMarketNames adapterDehliMarketNames = new AdapterDehliMarketNames(getActivity(), marketData);
                        // Each successful tap replaces the adapter, so the Delhi list always
                        // reflects the latest fetch.
                        degli_m_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                        degli_m_recyclerview.setAdapter(adapterDehliMarketNames);
                    } else {
                        // Handle unsuccessful response
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Handle unsuccessful response
                    Toast.makeText(getActivity(), "Response not successful", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DehliMarketModel> call, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Failed to fetch market data: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Builds a wa.me link from the given number and hands it to any app that can view it.
     */
    private void openWhatsAppChat(String phoneNumber) {
        try {
            // Use the API endpoint to open a chat with the specified number
            String url = "https://wa.me/" + phoneNumber;

            // Create an Intent with ACTION_VIEW
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            // Check if any app can handle the link
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // Otherwise fall back to a plain view intent
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The fallback is the same ACTION_VIEW for the same URL. When nothing can handle
                // it, startActivity throws ActivityNotFoundException and the catch shows the
                // toast.
                startActivity(browserIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Handle any exceptions or show an error message
            Toast.makeText(getActivity(), "Unable to open WhatsApp chat.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same flow as openWhatsAppChat but with a t.me link. It is called with the WhatsApp value
     * from Session.
     */
    private void openTelegramChat(String phoneNumber) {
        try {
            // Use the API endpoint to open a chat with the specified number
            String url = "https://t.me/" + phoneNumber;

            // Create an Intent with ACTION_VIEW
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            // Check if any app can handle the link
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // Otherwise fall back to a plain view intent
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Handle any exceptions or show an error message
            Toast.makeText(getActivity(), "Unable to open Telegram chat.", Toast.LENGTH_SHORT).show();
        }
    }
}
