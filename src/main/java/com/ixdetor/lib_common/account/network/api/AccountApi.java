/*
 * Builds Retrofit calls for account endpoints without running them; the caller must execute or
 * enqueue each Call. Methods that take isExpress send the request to ExpressAccountService when it
 * is true and to ConsignorAccountService otherwise. Several methods wrap plain arguments into
 * request objects first. Bank card, withdrawal, deposit and prepay calls always use the consignor
 * service, while getCargoPhone always uses the express service. Each method fetches its service
 * from ServiceManager at call time.
 */
package com.ixdetor.lib_common.account.network.api;

import com.ixdetor.lib_common.account.network.model.AccountInfoResp;
import com.ixdetor.lib_common.account.network.model.BankInfoResp;
import com.ixdetor.lib_common.account.network.model.DepositResp;
import com.ixdetor.lib_common.account.network.model.LastcastComResponse;
import com.ixdetor.lib_common.account.network.model.LastcastResponse;
import com.ixdetor.lib_common.account.network.model.MyInfoResponse;
import com.ixdetor.lib_common.account.network.model.MyInfoSimpleResponse;
import com.ixdetor.lib_common.account.network.model.PrePayResp;
import com.ixdetor.lib_common.account.network.model.UserProfile;
import com.ixdetor.lib_common.account.network.model.WithdrawResp;
import com.ixdetor.lib_common.account.network.request.AccountInfoRequest;
import com.ixdetor.lib_common.account.network.request.AddBankCardRequest;
import com.ixdetor.lib_common.account.network.request.DelBankCardRequest;
import com.ixdetor.lib_common.account.network.request.DepositRequest;
import com.ixdetor.lib_common.account.network.request.GetSmsCodeRequest;
import com.ixdetor.lib_common.account.network.request.GetVoiceCodeRequest;
import com.ixdetor.lib_common.account.network.request.LoginRegisterRequest;
import com.ixdetor.lib_common.account.network.request.PrePayRequest;
import com.ixdetor.lib_common.account.network.request.WithdrawRequest;
import com.ixdetor.lib_common.account.network.services.CargoPhoneRequest;
import com.ixdetor.lib_common.account.network.services.ConsignorAccountService;
import com.ixdetor.lib_common.account.network.services.ExpressAccountService;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.manager.ServiceManager;
import com.ixdetor.lib_common.network.response.BaseResponse;

import retrofit2.Call;

public class AccountApi {

    /**
     * Passes the caller's request object unchanged to whichever service isExpress selects.
     */
    public static Call<BaseResponse<UserProfile>> loginRegister(LoginRegisterRequest request, boolean isExpress) {
        return isExpress ? ServiceManager.getService(ExpressAccountService.class).loginRegister(request)
                : ServiceManager.getService(ConsignorAccountService.class).loginRegister(request);
    }

    /**
     * Wraps the phone in a GetSmsCodeRequest; isExpress picks the service, so false sends it to
     * ConsignorAccountService.
     */
    public static Call<BaseResponse<EmptyModel>> getSmsCode(String phone, boolean isExpress) {
        return isExpress ? ServiceManager.getService(ExpressAccountService.class).getSmsCode(new GetSmsCodeRequest(phone))
                : ServiceManager.getService(ConsignorAccountService.class).getSmsCode(new GetSmsCodeRequest(phone));
    }

    /**
     * Routed the same way as getSmsCode, but the phone is wrapped in a GetVoiceCodeRequest.
     */
    public static Call<BaseResponse<EmptyModel>> getVoiceCode(String phone, boolean isExpress) {
        return isExpress ? ServiceManager.getService(ExpressAccountService.class).getVoiceCode(new GetVoiceCodeRequest(phone))
                : ServiceManager.getService(ConsignorAccountService.class).getVoiceCode(new GetVoiceCodeRequest(phone));
    }

    /**
     * bookType is sent as a string inside an AccountInfoRequest.
     */
    public static Call<BaseResponse<AccountInfoResp>> getAccountInfo(String bookType, boolean isExpress) {
        return isExpress ? ServiceManager.getService(ExpressAccountService.class).getAccountInfo(new AccountInfoRequest(bookType))
                : ServiceManager.getService(ConsignorAccountService.class).getAccountInfo(new AccountInfoRequest(bookType));
    }

    /**
     * Sends the card string directly as the call argument, with no request wrapper, and always to
     * the consignor service.
     */
    public static Call<BaseResponse<BankInfoResp>> getBankInfo(String card) {
        return ServiceManager.getService(ConsignorAccountService.class).getBankInfo(card);
    }

    /**
     * The caller builds the AddBankCardRequest, and it goes to the consignor service unchanged.
     */
    public static Call<BaseResponse<Integer>> addBankCard(AddBankCardRequest addBankCardRequest) {
        return ServiceManager.getService(ConsignorAccountService.class).addBankCard(addBankCardRequest);
    }

    /**
     * The card id is wrapped in a DelBankCardRequest, and the result is typed as an Integer
     * payload.
     */
    public static Call<BaseResponse<Integer>> delBankCard(int id) {
        return ServiceManager.getService(ConsignorAccountService.class).delBankCard(new DelBankCardRequest(id));
    }

    public static Call<BaseResponse<WithdrawResp>> withdraw(WithdrawRequest withdrawRequest) {
        return ServiceManager.getService(ConsignorAccountService.class).withdraw(withdrawRequest);
    }

    /**
     * channel and amount go into a DepositRequest in that order, and the response carries the
     * trade number.
     */
    public static Call<BaseResponse<DepositResp>> deposit(int channel, int amount) {
        return ServiceManager.getService(ConsignorAccountService.class).deposit(new DepositRequest(channel, amount));
    }

    public static Call<BaseResponse<PrePayResp>> prePay(PrePayRequest prePayRequest) {
        return ServiceManager.getService(ConsignorAccountService.class).prePay(prePayRequest);
    }

    /**
     * Takes no request body; only isExpress picks the service, as with getMyInfo, lastcase and
     * lastcaseCompany.
     */
    public static Call<BaseResponse<MyInfoSimpleResponse>> getMySimpleInfo(boolean isExpress) {
        return isExpress ? ServiceManager.getService(ExpressAccountService.class).getMySimpleInfo()
                : ServiceManager.getService(ConsignorAccountService.class).getMySimpleInfo();
    }

    public static Call<BaseResponse<MyInfoResponse>> getMyInfo(boolean isExpress) {
        return isExpress ? ServiceManager.getService(ExpressAccountService.class).getMyInfo()
                : ServiceManager.getService(ConsignorAccountService.class).getMyInfo();
    }
    /**
     * Returns personal identity details from the service that isExpress selects; lastcaseCompany
     * below returns company image URLs the same way.
     */
    public static Call<BaseResponse<LastcastResponse>> lastcase(boolean isExpress) {
        return isExpress ? ServiceManager.getService(ExpressAccountService.class).lastcase()
                : ServiceManager.getService(ConsignorAccountService.class).lastcase();
    }
    public static Call<BaseResponse<LastcastComResponse>> lastcaseCompany(boolean isExpress) {
        return isExpress ? ServiceManager.getService(ExpressAccountService.class).lastcaseCompany()
                : ServiceManager.getService(ConsignorAccountService.class).lastcaseCompany();
    }
    /**
     * Has no isExpress flag and always goes to ExpressAccountService.
     */
    public static Call<BaseResponse<CargoPhoneResponse>> getCargoPhone(CargoPhoneRequest phoneRequest) {
        return ServiceManager.getService(ExpressAccountService.class).getCargoPhone(phoneRequest);
    }
}
