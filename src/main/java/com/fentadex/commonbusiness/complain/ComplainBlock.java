/*
 * Collects a complaint as a single chosen reason plus free text. init stores the client type and
 * scene code and requests the reason list, and the callback fills the list adapter and marks that
 * choices arrived. Callers then read the chosen reason, the typed text and the hasChoices flag.
 */
package com.fentadex.commonbusiness.complain;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.NoScrollListView;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.SpecialCharFilter;

public class ComplainBlock extends LinearLayout {
    NoScrollListView listChoice;
    EditText etContent;

    private int clientType;
    private int sceneCode;
    /**
     * Set to true on any successful response, even one with an empty list, and left false if the
     * request fails.
     */
    private boolean hasChoices = false;

    /**
     * Created during field initialization, after the View constructor has run, so getContext is
     * already available; it refers to adapter, which is only assigned later in the constructor but
     * is in place before init can enqueue a request.
     */
    private YmmBizCallback<ComplainChoiceResp> choiceCallback = new YmmBizCallback<ComplainChoiceResp>
            (getContext()) {
        @Override
        public void onBizSuccess(ComplainChoiceResp complainChoiceResp) {
            hasChoices = true;
            adapter.setDatas(complainChoiceResp.selectionList);
            adapter.notifyDataSetChanged();
        }

        // A failure changes nothing: the list stays as it was and hasChoices keeps its value.
        @Override
        public void onError(Call<ComplainChoiceResp> call, ErrorInfo error) {

        }
    };

    public EditText getEtContent() {
        return etContent;
    }

    ComplainChoiceAdapter adapter;

    public ComplainBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.block_complain_common, this);
        setOrientation(VERTICAL);
        listChoice = findViewById(R.id.list_complain_choice);
        etContent = findViewById(R.id.et_complain_content);
        adapter = new ComplainChoiceAdapter(context);
        listChoice.setAdapter(adapter);
        // Every character typed into the content field passes through SpecialCharFilter.
        etContent.setFilters(new InputFilter[]{new SpecialCharFilter()});
    }



    /**
     * 记录参数并请求投诉原因选项
     */
    public void init(final int toChangeClientType, int toChangeComplainType) {
        clientType = toChangeClientType;
        sceneCode = toChangeComplainType;
        getComplainChoices();
    }

    private void getComplainChoices() {
        ComplainOkService service = ServiceManager.getService(ComplainOkService.class);
        ComplainRequests.ChoiceRequest req = new ComplainRequests.ChoiceRequest(clientType,
                sceneCode);
        Call<ComplainChoiceResp> call = service.getComplainChoices(req);
        call.enqueue(choiceCallback);
    }

    @Nullable
    public ComplainChoiceResp.ComplainChoice getChoice() {
        return adapter.getSelectedChoice();
    }

    public String getComplainContent() {
        return etContent.getText().toString();
    }

    public boolean hasChoices() {
        return hasChoices;
    }

}
