/*
 * Declares every call the app makes. Each method sends its params map as form fields in a POST to
 * the base URL itself, and the methods differ only in how Gson reads the answer. The r field in
 * the map picks the server route, so one method can serve several routes: postItems serves
 * brand/cates and brand/list, and postGoodsList serves goods/list and collect/list. Each returns a
 * cold Observable, so nothing is sent until a caller subscribes.
 */
package com.brarera.shoppingguide.network;

import com.brarera.shoppingguide.model.GoodsListData;
import com.brarera.shoppingguide.model.ItemBean;
import com.brarera.shoppingguide.model.MessageBean;
import com.brarera.shoppingguide.model.NineIndexBean;
import com.brarera.shoppingguide.model.PersonalModulesBean;
import com.brarera.shoppingguide.model.RushBuyRoundBean;
import com.brarera.shoppingguide.model.UserBean;
import com.brarera.shoppingguide.model.db.Goods_Search_Hot_New;
import com.brarera.shoppingguide.page.index.category.bean.ResponseCategoryProNew;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * One endpoint: a form POST to the base URL; the field r names the route.
 */
public interface ApiService {

    /**
     * The answer is read straight into ResponseCategoryProNew, without the ApiResponse envelope.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<ResponseCategoryProNew> postCategories(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    Observable<ApiResponse<List<Goods_Search_Hot_New>>> postHotSearch(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    Observable<ApiResponse<GoodsListData>> postGoodsList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    Observable<ApiResponse<List<RushBuyRoundBean>>> postRounds(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    Observable<ApiResponse<List<ItemBean>>> postItems(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    Observable<ApiResponse<NineIndexBean>> postNineIndex(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    Observable<ApiResponse<UserBean>> postUser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    Observable<ApiResponse<List<MessageBean>>> postMessages(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("./")
    Observable<ApiResponse<PersonalModulesBean>> postPersonalModules(@FieldMap Map<String, String> params);

    /**
     * Used for collect/delete, where callers read only status and msg.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<ApiResponse<List<String>>> postIds(@FieldMap Map<String, String> params);
}
