/*
 * Declares the HTTP endpoints for projects, orders, addresses, coupons, comments and work orders
 * as a Retrofit service, whose implementation ApiProvider.getApi creates once on its shared
 * Retrofit client. Each method sends one request per subscription to its returned Observable, and
 * the client's converter turns the response into the declared model type. POST and PUT methods
 * send a form-encoded body built from their @FieldMap. GET and DELETE methods pass filter and
 * paging values in a @QueryMap. Resource ids are filled into the {…} path segments. Integer map
 * values are sent as their toString text, so either map value type gives the same wire form.
 */
package com.milelia.gameplatform.api2;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.ActiveCouponsModel;
import com.milelia.gameplatform.module.circle.model.CrowdListModel;
import com.milelia.gameplatform.module.crowdfunding.model.AddShippingModel;
import com.milelia.gameplatform.module.crowdfunding.model.AfterSalesListModel;
import com.milelia.gameplatform.module.crowdfunding.model.AliOrderPayModel;
import com.milelia.gameplatform.module.crowdfunding.model.BatchDeliverModel;
import com.milelia.gameplatform.module.crowdfunding.model.CancelRefundModel;
import com.milelia.gameplatform.module.crowdfunding.model.CloseOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.CommitOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.CompanyDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.ConfirmOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdCancelReservationModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdCommentModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdFoundModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdModifyResModel;
import com.milelia.gameplatform.module.crowdfunding.model.CommitWorkOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.RelatedNewsModel;
import com.milelia.gameplatform.model.ReportResModel;
import com.milelia.gameplatform.module.user.model.WorkOrderDetailModel;
import com.milelia.gameplatform.module.user.model.WorkOrderListModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdProjectCancelModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdProjectGoodsModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdReservationModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdSubUpdateCommentModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateCommentResModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdZanModel;
import com.milelia.gameplatform.module.crowdfunding.model.DefaultAddressModel;
import com.milelia.gameplatform.module.crowdfunding.model.DeleteAddressModel;
import com.milelia.gameplatform.module.crowdfunding.model.DeleteCrowdModel;
import com.milelia.gameplatform.module.crowdfunding.model.DeleteOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.EffectiveCouponModel;
import com.milelia.gameplatform.module.crowdfunding.model.ExplainCouponModel;
import com.milelia.gameplatform.module.crowdfunding.model.ExpressDeliveryDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.FollowCompanyModel;
import com.milelia.gameplatform.module.crowdfunding.model.FollowProjectModel;
import com.milelia.gameplatform.module.crowdfunding.model.MaxDiscountModel;
import com.milelia.gameplatform.module.crowdfunding.model.MessageDotModel;
import com.milelia.gameplatform.module.crowdfunding.model.ModifyAddressModel;
import com.milelia.gameplatform.module.crowdfunding.model.MyOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.OrderDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.OrderRefundDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.ProductDescriptionModel;
import com.milelia.gameplatform.module.crowdfunding.model.PublishEvaluationModel;
import com.milelia.gameplatform.module.crowdfunding.model.RecommendCrowdModel;
import com.milelia.gameplatform.module.crowdfunding.model.ReturnMoneyModel;
import com.milelia.gameplatform.module.crowdfunding.model.SetDefAddressModel;
import com.milelia.gameplatform.module.crowdfunding.model.ShippingAddressListModel;
import com.milelia.gameplatform.module.crowdfunding.model.UpdateShippingModel;
import com.milelia.gameplatform.module.crowdfunding.model.WechatOrderPayModel;
import com.milelia.gameplatform.module.user.model.ExchangeCodeModel;
import com.milelia.gameplatform.module.user.model.UserCouponsModel;
import com.milelia.gameplatform.module.user.model.UserModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface CrowdfundingApi {

    //  新增地址
    @POST("/api/v1/address")
    @FormUrlEncoded
    Observable<BaseModel> createAddress(@FieldMap HashMap<String, String> map);

    /**
     * Posts to the like endpoint for project comments and returns the same response type as
     * likeUpdateRecordComment, which differs only in its path.
     */
    @POST("/api/v1/fundingProjectComment/like")
    @FormUrlEncoded
    Observable<CrowdZanModel> likeProjectComment(@FieldMap HashMap<String, Integer> map);

    //  预约众筹
    @POST("/api/v1/fundingProject/reservation")
    @FormUrlEncoded
    Observable<CrowdReservationModel> reserveProject(@FieldMap HashMap<String, String> map);

    //  新增收货地址
    @POST("/api/v1/address")
    @FormUrlEncoded
    Observable<AddShippingModel> addShippingAddress(@FieldMap HashMap<String, String> map);

    //  设置默认地址
    @PUT("/api/v1/defaultAddress")
    @FormUrlEncoded
    Observable<SetDefAddressModel> setDefaultAddress(@FieldMap HashMap<String, Integer> map);

    //  个人信息
    @GET("/api/v1/user")
    Observable<UserModel> getUser();

    //  获取默认收货地址
    @GET("/api/v1/defaultAddress")
    Observable<DefaultAddressModel> getDefaultAddress();

    //  已关注众筹
    @GET("/api/v1/user/followProjects")
    Observable<CrowdListModel> getFollowedProjects(@QueryMap HashMap<String, String> map);

    //  根据众筹ID获取商品
    @GET("/api/v1/fundingProject/goods/{project_id}")
    Observable<CrowdProjectGoodsModel> getProjectGoods(@Path("project_id") int projectId, @QueryMap HashMap<String, String> map);

    //  点赞更新评论
    @POST("/api/v1/fundingProjectUpdateRecordComment/like")
    @FormUrlEncoded
    Observable<CrowdZanModel> likeUpdateRecordComment(@FieldMap HashMap<String, Integer> map);

    //  修改/地址
    @PUT("/api/v1/address/{address_id}")
    @FormUrlEncoded
    Observable<UpdateShippingModel> updateAddress(@Path("address_id") int addressId, @FieldMap HashMap<String, String> map);

    //  取消预约
    @PUT("/api/v1/fundingProject/cancelReservation")
    @FormUrlEncoded
    Observable<CrowdCancelReservationModel> cancelReservation(@FieldMap HashMap<String, String> map);

    //  获取众筹取消中标记
    @GET("/api/v1/fundingProjectCancel/{project_id}")
    Observable<CrowdProjectCancelModel> getProjectCancel(@Path("project_id") int projectId);

    //  发布项目评论
    @POST("/api/v1/fundingProjectComment")
    @FormUrlEncoded
    Observable<CrowdUpdateCommentResModel> publishProjectComment(@FieldMap HashMap<String, String> map);

    //  我的订单
    @GET("/api/v1/order")
    Observable<MyOrderModel> getMyOrders(@QueryMap HashMap<String, Integer> map);

    //  活动推荐
    @GET("/api/v1/recommends")
    Observable<RecommendCrowdModel> getRecommends();

    //  领取优惠券
    @GET("/api/v1/marketingActivity/receive")
    Observable<ActiveCouponsModel> receiveActiveCoupons();

    //  关注公司
    @POST("/api/v1/company/follow")
    @FormUrlEncoded
    Observable<FollowCompanyModel> followCompany(@FieldMap HashMap<String, String> map);

    //  获取物流信息
    @GET("/api/v1/logistics/deliverInfo")
    Observable<ExpressDeliveryDetailModel> getDeliveryInfo(@QueryMap HashMap<String, String> map);

    //  删除订单
    @DELETE("/api/v1/order/{order_id}")
    Observable<DeleteOrderModel> deleteOrder(@Path("order_id") int orderId);

    //  消息红点
    @GET("/api/v1/message/dot")
    Observable<MessageDotModel> getMessageDot();

    //  根据ID获取众筹详情
    @GET("/api/v1/fundingProject/{project_id}")
    Observable<CrowdDetailModel> getProjectDetail(@Path("project_id") int projectId);

    //  退款列表
    @GET("/api/v1/orderRefund")
    Observable<AfterSalesListModel> getAfterSalesList(@QueryMap HashMap<String, Integer> map);

    /**
     * Shares the path api/v1/order/pay with payByAlipay, and only the declared response type
     * differs. The map's contents therefore have to tell the two payment requests apart, and here
     * the result is parsed as WechatOrderPayModel.
     */
    @FormUrlEncoded
    @POST("api/v1/order/pay")
    Observable<WechatOrderPayModel> payOrderByWechat(@FieldMap HashMap<String, String> map);

    /**
     * Every query value is an Integer, so a map {a=7} is sent as ?a=7.
     */
    @GET("/api/v1/order/discount")
    Observable<MaxDiscountModel> getMaxDiscount(@QueryMap HashMap<String, Integer> map);

    //  所有更新
    @GET("/api/v1/fundingProjectUpdateRecords/{project_id}")
    Observable<CrowdUpdateModel> getUpdateRecords(@Path("project_id") int projectId, @QueryMap HashMap<String, Integer> map);


    /**
     * Posts an evaluation to /api/v1/comment, which is a different path from the project-comment
     * and update-record-comment endpoints.
     */
    @POST("/api/v1/comment")
    @FormUrlEncoded
    Observable<PublishEvaluationModel> publishEvaluation(@FieldMap HashMap<String, String> map);

    //  可用优惠券
    @GET("/api/v1/order/effectiveCoupons")
    Observable<EffectiveCouponModel> getEffectiveCoupons(@QueryMap HashMap<String, Integer> map);

    //  获取订单详情
    @GET("/api/v1/order/detail/{order_id}")
    Observable<OrderDetailModel> getOrderDetail(@Path("order_id") int orderId);

    //  /api/v1/address
    @GET("/api/v1/address")
    Observable<ShippingAddressListModel> getShippingAddresses();

    /**
     * Uses the same endpoint as cancelOrderRefund below, but is written without the leading slash
     * and parsed into CancelRefundModel rather than BaseModel. The two reach the same URL only
     * when the base URL has no path of its own.
     */
    @PUT("api/v1/order/cancelRefund")
    @FormUrlEncoded
    Observable<CancelRefundModel> cancelRefund(@FieldMap HashMap<String, String> map);

    //  修改订单地址
    @PUT("/api/v1/order/address")
    @FormUrlEncoded
    Observable<ModifyAddressModel> modifyOrderAddress(@FieldMap HashMap<String, Integer> map);

    //  兑换券码
    @POST("/api/v1/coupon/code")
    @FormUrlEncoded
    Observable<ExchangeCodeModel> exchangeCoupon(@FieldMap HashMap<String, String> map);

    /**
     * Takes any Map rather than a HashMap, and Retrofit walks the entries in the map's own
     * iteration order, so a LinkedHashMap keeps the query parameters in insertion order.
     */
    @GET("/api/v1/fundingProjectComments/{project_id}")
    Observable<CrowdCommentModel> getProjectComments(@Path("project_id") int projectId, @QueryMap Map<String, String> map);

    /**
     * Both ids fill path segments in order, so recordId 5 and replyId 9 request
     * /api/v1/fundingProjectUpdateRecordCommentReplys/5/9.
     */
    @GET("/api/v1/fundingProjectUpdateRecordCommentReplys/{record_id}/{reply_id}")
    Observable<CrowdSubUpdateCommentModel> getUpdateCommentReplies(@Path("record_id") int recordId, @Path("reply_id") int replyId, @QueryMap HashMap<String, Integer> map);

    /**
     * Each subscription to the returned Observable posts the order again, so a retried or
     * re-subscribed stream submits it more than once.
     */
    @POST("/api/v1/order/submit")
    @FormUrlEncoded
    Observable<CommitOrderModel> submitOrder(@FieldMap HashMap<String, String> map);

    /**
     * This DELETE carries no form body, so the identifying values travel in the query string.
     */
    @DELETE("/api/v1/fundingProjectUpdateRecordComment")
    Observable<DeleteCrowdModel> deleteUpdateComment(@QueryMap HashMap<String, Integer> map);

    //  获取更新详情
    @GET("/api/v1/fundingProjectUpdateRecord/{record_id}")
    Observable<CrowdUpdateDetailModel> getUpdateRecordDetail(@Path("record_id") int recordId);

    //  单个收货地址
    @GET("/api/v1/address/{address_id}")
    Observable<BaseModel> getAddress(@Path("address_id") String addressId);

    //  确认收货
    @PUT("api/v1/order/confirmReceipt")
    @FormUrlEncoded
    Observable<ConfirmOrderModel> confirmReceipt(@FieldMap HashMap<String, String> map);

    //  删除收货地址
    @DELETE("api/v1/address/{address_id}")
    Observable<DeleteAddressModel> deleteAddress(@Path("address_id") int addressId);

    //  用户优惠券列表
    @GET("/api/v1/userCoupons")
    Observable<UserCouponsModel> getUserCoupons(@QueryMap HashMap<String, Integer> map);

    /**
     * Also typed as a plain Map, so any Map implementation can hold the list filters.
     */
    @GET("/api/v1/fundingProjects")
    Observable<CrowdFoundModel> getFundingProjects(@QueryMap Map<String, String> map);

    /**
     * Loads the comments of one update record and returns the same CrowdCommentModel type that
     * getProjectComments returns.
     */
    @GET("/api/v1/fundingProjectUpdateRecordComments/{record_id}")
    Observable<CrowdCommentModel> getUpdateRecordComments(@Path("record_id") int recordId, @QueryMap HashMap<String, String> map);

    /**
     * Uses the same path as payOrderByWechat, but the response is parsed as AliOrderPayModel.
     */
    @FormUrlEncoded
    @POST("api/v1/order/pay")
    Observable<AliOrderPayModel> payByAlipay(@FieldMap HashMap<String, String> map);

    //  关闭订单
    @PUT("api/v1/order/close")
    @FormUrlEncoded
    Observable<CloseOrderModel> closeOrder(@FieldMap HashMap<String, Integer> map);

    /**
     * Sends Integer query values, so a map {a=3} requests /api/v1/orderRefundDetail?a=3.
     */
    @GET("/api/v1/orderRefundDetail")
    Observable<OrderRefundDetailModel> getRefundDetail(@QueryMap HashMap<String, Integer> map);

    /**
     * Following a project uses Integer form values, whereas followCompany sends String values.
     */
    @POST("/api/v1/fundingProject/follow")
    @FormUrlEncoded
    Observable<FollowProjectModel> followProject(@FieldMap HashMap<String, Integer> map);

    /**
     * The batch counterpart of getDeliveryInfo, served at a separate path and parsed into
     * BatchDeliverModel.
     */
    @GET("/api/v1/logistics/batchDeliverInfo")
    Observable<BatchDeliverModel> getBatchDeliveryInfo(@QueryMap HashMap<String, String> map);

    /**
     * The String id is URL-encoded as a single path segment, so "a/b" is sent as a%2Fb instead of
     * adding a segment.
     */
    @GET("/api/v1/company/{company_id}")
    Observable<CompanyDetailModel> getCompanyDetail(@Path("company_id") String companyId);
    //  众筹说明
    @GET("/api/v1/explain/{type}")
    Observable<ProductDescriptionModel> getProductDescription(@Path("type") String type);

    /**
     * Returns the same response model as publishProjectComment, but posts to the update-record
     * comment path.
     */
    @POST("/api/v1/fundingProjectUpdateRecordComment")
    @FormUrlEncoded
    Observable<CrowdUpdateCommentResModel> publishUpdateComment(@FieldMap HashMap<String, String> map);
    //  优惠券说明
    @GET("/api/v1/explain/{type}")
    Observable<ExplainCouponModel> getCouponExplanation(@Path("type") String type);

    //  获取项目评论回复
    @GET("/api/v1/fundingProjectCommentReplys/{project_id}/{reply_id}")
    Observable<CrowdSubUpdateCommentModel> getProjectCommentReplies(@Path("project_id") int projectId, @Path("reply_id") int replyId, @QueryMap HashMap<String, Integer> map);

    /**
     * Like the other order endpoints written without a leading slash, this path resolves relative
     * to the base URL's own path.
     */
    @FormUrlEncoded
    @POST("api/v1/order/refund")
    Observable<ReturnMoneyModel> applyRefund(@FieldMap HashMap<String, String> map);

    //  取消退款
    @FormUrlEncoded
    @PUT("/api/v1/order/cancelRefund")
    Observable<BaseModel> cancelOrderRefund(@FieldMap HashMap<String, String> map);

    //  删除评论
    @DELETE("/api/v1/fundingProjectComment")
    Observable<DeleteCrowdModel> deleteProjectComment(@QueryMap HashMap<String, Integer> map);

    //  修改订单备注
    @PUT("/api/v1/order/remark")
    @FormUrlEncoded
    Observable<CrowdModifyResModel> modifyOrderRemark(@FieldMap HashMap<String, String> map);

    //  众筹相关资讯
    @GET("/api/v1/fundingProject/news/{project_id}")
    Observable<RelatedNewsModel> getRelatedNews(@Path("project_id") int projectId);

    //  搜索众筹
    @GET("/api/v1/fundingProjects/search")
    Observable<CrowdListModel> searchProjects(@QueryMap HashMap<String, String> map);

    //  举报评论
    @POST("/api/v1/report")
    @FormUrlEncoded
    Observable<ReportResModel> reportComment(@FieldMap HashMap<String, String> map);

    //  工单列表
    @GET("/api/v1/workOrders")
    Observable<WorkOrderListModel> getWorkOrderList(@QueryMap HashMap<String, Integer> map);

    //  工单详情
    @GET("/api/v1/workOrder/{order_id}")
    Observable<WorkOrderDetailModel> getWorkOrderDetail(@Path("order_id") String orderId);

    //  提交工单
    @POST("/api/v1/workOrder")
    @FormUrlEncoded
    Observable<CommitWorkOrderModel> commitWorkOrder(@FieldMap HashMap<String, String> map);

    //  删除工单
    @DELETE("/api/v1/workOrder/{order_id}")
    Observable<BaseModel> deleteWorkOrder(@Path("order_id") String orderId);

}
