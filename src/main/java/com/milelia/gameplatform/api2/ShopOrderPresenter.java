/*
 * Builds request bodies for the crowdfunding shop backend and hands the resulting calls to the
 * base RequestPresenter. Each request method either packs its arguments into a HashMap under fixed
 * keys or passes an id or type straight through. It then calls one method of the CrowdfundingApi
 * held in service. Most methods pass the result to the inherited load. Methods that take an
 * Observer use subscribeWith instead, so the caller's observer receives the response. Every
 * constructor fills service before any request method can run, and each one casts its host to
 * BaseView.
 */
package com.milelia.gameplatform.api2;

import android.text.TextUtils;

import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.calnelor.baselib.present.RequestPresenter;
import com.calnelor.baselib.view.BaseView;
import com.milelia.gameplatform.module.crowdfunding.model.CancelRefundModel;
import com.milelia.gameplatform.module.crowdfunding.model.CommitOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.DeleteCrowdModel;
import com.milelia.gameplatform.module.crowdfunding.model.DeleteOrderModel;
import com.milelia.gameplatform.utils.AppUtils;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.List;

public class ShopOrderPresenter extends RequestPresenter {
    /**
     * Assigned in each of the four constructors from ApiProvider.getInstance().getApi(), and
     * dereferenced without a check by every request method.
     */
    private CrowdfundingApi service;

    /**
     * Sends project_id as a string; cancelReservation builds the identical body for a different
     * endpoint.
     */
    public void reserveProject(int projectId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("project_id", String.valueOf(projectId));
        load(service.reserveProject(map));
    }

    /**
     * reason is always put, even when null; content goes under memo only when non-empty, so both
     * null and "" leave memo out.
     */
    public void applyRefund(int orderId, String reason, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", String.valueOf(orderId));
        map.put("reason", reason);
        if (!TextUtils.isEmpty(content)) {
            map.put("memo", content);
        }
        load(service.applyRefund(map));
    }

    /**
     * Maps username to consignee, phone to mobile and area to district; updateAddress uses the
     * same six keys and passes the address id separately.
     */
    public void saveAddress(String username, String phone, String provinceCode, String city, String area, String address) {
        HashMap<String, String> map = new HashMap<>();
        map.put("consignee", username);
        map.put("mobile", phone);
        map.put("province", provinceCode);
        map.put("city", city);
        map.put("district", area);
        map.put("address", address);
        load(service.addShippingAddress(map));
    }

    /**
     * A commentId of 0 makes a top-level comment with no parent_id; for example, commentId 15 adds
     * parent_id "15".
     */
    public void replyProjectComment(int projectId, String content, int commentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("project_id", String.valueOf(projectId));
        if (commentId != 0) {
            map.put("parent_id", String.valueOf(commentId));
        }
        map.put("content", content);
        load(service.publishProjectComment(map));
    }

    /**
     * Takes ids already as strings and puts them unchanged, while cancelRefund converts int ids;
     * the two call different endpoints.
     */
    public void cancelOrderRefund(String orderId, String refundId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("order_refund_id", refundId);
        load(service.cancelOrderRefund(map));
    }

    /**
     * recordId is sent under record_id; a commentId of 0 omits parent_id, as in
     * replyProjectComment.
     */
    public void replyRecordComment(int recordId, String content, int commentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("record_id", String.valueOf(recordId));
        if (commentId != 0) {
            map.put("parent_id", String.valueOf(commentId));
        }
        map.put("content", content);
        load(service.publishUpdateComment(map));
    }

    /**
     * Uses an Integer-valued map, so the id is not converted to a string as in the String-map
     * methods.
     */
    public void queryRefundDetail(int orderRefundId) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("order_refund_id", orderRefundId);
        load(service.getRefundDetail(map));
    }

    public void cancelRefund(int orderId, int refundId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", String.valueOf(orderId));
        map.put("order_refund_id", String.valueOf(refundId));
        load(service.cancelRefund(map));
    }

    /**
     * Same body and endpoint as cancelRefund, but the response goes to the caller's observer
     * through subscribeWith rather than through load.
     */
    public void cancelRefundWithCallback(int orderId, int refundId, Observer<CancelRefundModel> observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", String.valueOf(orderId));
        map.put("order_refund_id", String.valueOf(refundId));
        subscribeWith(service.cancelRefund(map), observer);
    }

    public void setDefaultAddress(int id) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("id", id);
        load(service.setDefaultAddress(map));
    }

    public void changeOrderAddress(int orderId, int addressId) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("address_id", addressId);
        load(service.modifyOrderAddress(map));
    }

    /**
     * pay_type is fixed to "alipay-app"; payOrderByWechat differs only in "wechat-app" and its
     * endpoint.
     */
    public void payOrderByAlipay(String orderNo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        map.put("pay_type", "alipay-app");
        load(service.payByAlipay(map));
    }

    /**
     * Pages with key "page", as getMyOrders does, whereas the project and comment lists use "p".
     */
    public void getAfterSalesList(int page) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("page", page);
        load(service.getAfterSalesList(map));
    }

    public void cancelReservation(int projectId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("project_id", String.valueOf(projectId));
        load(service.cancelReservation(map));
    }

    /**
     * Closing identifies the order by numeric order_id, while confirmReceipt uses the order_no
     * string.
     */
    public void closeOrder(int orderId) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("order_id", orderId);
        load(service.closeOrder(map));
    }

    public void confirmReceipt(String orderNo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        load(service.confirmReceipt(map));
    }

    /**
     * Each argument is sent under the key of its name.
     */
    public void submitRefund(String orderId, String reason, String images, String memo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("reason", reason);
        map.put("images", images);
        map.put("memo", memo);
        load(service.createAddress(map));
    }

    /**
     * The id is passed directly as a call argument, not in a map.
     */
    public void deleteAddress(int addressId) {
        load(service.deleteAddress(addressId));
    }

    /**
     * type is derived by inverting isFollow: followProject(7, false, o) sends project_id 7 with
     * type 1, and isFollow true sends type 0.
     */
    public void followProject(int projectId, boolean isFollow, Observer consumer) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("project_id", projectId);
        map.put("type", !isFollow ? 1 : 0);
        subscribeWith(service.followProject(map), consumer);
    }

    public void receiveActiveCoupons() {
        load(service.receiveActiveCoupons());
    }

    /**
     * The id string goes straight to the API call; no map is built.
     */
    public void getAddress(String addressId) {
        load(service.getAddress(addressId));
    }

    public void queryProjectDetail(int projectId) {
        load(service.getProjectDetail(projectId));
    }

    /**
     * Paging uses key "p"; sort is added only when non-empty.
     */
    public void getFundingProjects(int page, int status, String sort) {
        HashMap<String, String> map = new HashMap<>();
        map.put("p", String.valueOf(page));
        map.put("status", String.valueOf(status));
        if (!TextUtils.isEmpty(sort)) {
            map.put("sort", sort);
        }
        // With sort empty, the body carries only p and status, e.g. page 2 and status 1 give p
        // "2", status "1".
        load(service.getFundingProjects(map));
    }

    /**
     * recordId is passed both as the path argument and as record_id in the map.
     */
    public void getUpdateRecordComments(int recordId, int page, String order) {
        HashMap<String, String> map = new HashMap<>();
        map.put("p", String.valueOf(page));
        map.put("record_id", String.valueOf(recordId));
        // The order argument is sent under the key sort.
        if (!TextUtils.isEmpty(order)) {
            map.put("sort", order);
        }
        load(service.getUpdateRecordComments(recordId, map));
    }

    public void getDefaultAddress() {
        load(service.getDefaultAddress());
    }

    /**
     * Sends goods_id and quantity to getEffectiveCoupons.
     */
    public void getEffectiveCoupons(int goodsId, int quantity) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("quantity", quantity);
        load(service.getEffectiveCoupons(map));
    }

    public void payOrderByWechat(String orderNo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        map.put("pay_type", "wechat-app");
        load(service.payOrderByWechat(map));
    }

    public void getCouponExplanation(String type) {
        load(service.getCouponExplanation(type));
    }

    /**
     * Same call as getCouponExplanation, but the caller's observer receives the response.
     */
    public void getCouponExplanationWithCallback(String type, io.reactivex.Observer observer) {
        subscribeWith(service.getCouponExplanation(type), observer);
    }

    /**
     * Single-shipment lookup on getDeliveryInfo, without a phone entry; the queryLogistics methods
     * use getBatchDeliveryInfo and add phone.
     */
    public void queryExpressByNumber(String expressNumber, String expressCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("delivery_number", expressNumber);
        map.put("shippper_code", expressCode);
        load(service.getDeliveryInfo(map));
    }

    /**
     * userId is sent as user_id, and only when non-empty; p is always sent.
     */
    public void loadAttentionProjects(String userId, int page) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        }
        map.put("p", String.valueOf(page));
        load(service.getFollowedProjects(map));
    }
    /**
     * projectId is passed directly as the call argument.
     */
    public void getProjectCancel(int projectId) {
        load(service.getProjectCancel(projectId));
    }

    /**
     * Builds the same goods_id and quantity body as getEffectiveCoupons, sent to getMaxDiscount.
     */
    public void getMaxDiscount(int goodsId, int quantity) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("quantity", quantity);
        load(service.getMaxDiscount(map));
    }

    public void getMessageDot() {
        load(service.getMessageDot());
    }

    /**
     * An orderStatus of 0 omits order_status, so the list is not filtered by status.
     */
    public void getMyOrders(int page, int orderStatus) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("page", page);
        if (orderStatus != 0) {
            map.put("order_status", orderStatus);
        }
        load(service.getMyOrders(map));
    }

    public void getOrderDetail(int orderId) {
        load(service.getOrderDetail(orderId));
    }

    public void getProductDescription(String type) {
        load(service.getProductDescription(type));
    }

    public void getRecommends() {
        load(service.getRecommends());
    }

    public void getShippingAddresses() {
        load(service.getShippingAddresses());
    }

    /**
     * projectId is passed both as the call argument and as the record_id value in the map.
     */
    public void getProjectGoods(int projectId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("record_id", String.valueOf(projectId));
        load(service.getProjectGoods(projectId, map));
    }

    public void getUpdateRecordDetail(int recordId) {
        load(service.getUpdateRecordDetail(recordId));
    }

    /**
     * page goes under p and pageSize under limit, both as Integer values.
     */
    public void getUpdateRecords(int projectId, int page, int pageSize) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("p", page);
        map.put("limit", pageSize);
        load(service.getUpdateRecords(projectId, map));
    }

    public void getUserCoupons(int status) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("status", status);
        load(service.getUserCoupons(map));
    }

    public void getUser() {
        load(service.getUser());
    }

    /**
     * anonymously is always "0".
     */
    public void submitComment(int orderId, int orderGoodsId, String content, String images, int score) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", String.valueOf(orderId));
        map.put("order_goods_id", String.valueOf(orderGoodsId));
        map.put("comment", content);
        map.put("images", images);
        // score is converted to its decimal string, e.g. 5 becomes "5"; images is sent as the
        // caller's string.
        map.put("score", String.valueOf(score));
        map.put("anonymously", "0");
        load(service.publishEvaluation(map));
    }

    public void exchangeCoupon(String couponCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", couponCode);
        load(service.exchangeCoupon(map));
    }

    /**
     * Each list is joined into one string by AppUtils.joinWithPipe; the two lists are joined
     * independently, and nothing here compares their lengths.
     */
    public void queryLogistics(List<String> deliveryNumbers, List<String> shipperCodes, String phone) {
        String number = AppUtils.joinWithPipe(deliveryNumbers);
        String code = AppUtils.joinWithPipe(shipperCodes);
        HashMap<String, String> map = new HashMap<>();
        map.put("delivery_number", number);
        map.put("shippper_code", code);
        map.put("phone", phone);
        load(service.getBatchDeliveryInfo(map));
    }

    /**
     * Both ids go in an Integer map; the caller's observer receives a DeleteCrowdModel.
     */
    public void deleteComment(int projectId, int commentId, io.reactivex.Observer<DeleteCrowdModel> consumer) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("project_id", projectId);
        map.put("comment_id", commentId);
        subscribeWith(service.deleteProjectComment(map), consumer);
    }

    /**
     * The order id is passed directly to deleteOrder, and the observer receives a
     * DeleteOrderModel.
     */
    public void deleteOrder(int orderId, io.reactivex.Observer<DeleteOrderModel> consumer) {
        subscribeWith(service.deleteOrder(orderId), consumer);
    }

    public void deleteUpdateComment(int commentId, io.reactivex.Observer<DeleteCrowdModel> consumer) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("comment_id", commentId);
        subscribeWith(service.deleteUpdateComment(map), consumer);
    }

    public void getCompanyDetail(String companyId) {
        load(service.getCompanyDetail(companyId));
    }

    /**
     * Builds the same body as one entry of the list form of queryLogistics: deliveryNumber as
     * delivery_number, shipperCode as shippper_code.
     */
    public void queryLogistics(String deliveryNumber, String shipperCode, String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("delivery_number", deliveryNumber);
        map.put("shippper_code", shipperCode);
        map.put("phone", phone);
        load(service.getBatchDeliveryInfo(map));
    }

    /**
     * Same body as saveAddress, but addressId is passed separately to updateAddress.
     */
    public void updateAddress(int addressId, String username, String phone, String provinceCode, String city, String area, String address) {
        HashMap<String, String> map = new HashMap<>();
        map.put("consignee", username);
        map.put("mobile", phone);
        map.put("province", provinceCode);
        map.put("city", city);
        map.put("district", area);
        map.put("address", address);
        load(service.updateAddress(addressId, map));
    }

    /**
     * sort is sent even when null or empty, unlike the other query methods.
     */
    public void queryProjectComments(int projectId, int page, String sort) {
        HashMap<String, String> map = new HashMap<>();
        map.put("project_id", String.valueOf(projectId));
        map.put("p", String.valueOf(page));
        map.put("sort", sort);
        load(service.getProjectComments(projectId, map));
    }

    /**
     * type is sent exactly as given, unlike followProject, which derives it from a boolean.
     */
    public void followCompany(String companyId, int type, io.reactivex.Observer consumer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("company_id", companyId);
        map.put("type", String.valueOf(type));
        subscribeWith(service.followCompany(map), consumer);
    }

    public void commitOrder(int addressId, int goodsId, int num, int couponId, String remark, io.reactivex.Observer<CommitOrderModel> consumer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("address_id", String.valueOf(addressId));// 地址id
        map.put("goods_id", String.valueOf(goodsId));// 商品id
        map.put("quantity", String.valueOf(num));// 购买商品数量
        // remark is added only when non-empty, so null and "" both omit it.
        if (!TextUtils.isEmpty(remark)) {
            map.put("remark", remark);// 订单留言
        }
        // user_coupon_id is always sent; a couponId of 0 is sent as "0".
        map.put("user_coupon_id", String.valueOf(couponId));// 优惠券ID
        subscribeWith(service.submitOrder(map), consumer);
    }

    /**
     * Each constructor passes the host both as the lifecycle component and, cast to BaseView, as
     * the view, so a host that does not implement BaseView throws ClassCastException here.
     */
    public ShopOrderPresenter(RxFragment fragment) {
        super(fragment, (BaseView) fragment);
        // Filling service here is what lets the request methods use it unchecked.
        service = ApiProvider.getInstance().getApi();
    }

    public ShopOrderPresenter(RxActivity activity) {
        super(activity, (BaseView) activity);
        service = ApiProvider.getInstance().getApi();
    }

    public ShopOrderPresenter(RxFragmentActivity activity) {
        super(activity, (BaseView) activity);
        service = ApiProvider.getInstance().getApi();
    }

    public ShopOrderPresenter(RxDialogFragment fragment) {
        super(fragment, (BaseView) fragment);
        service = ApiProvider.getInstance().getApi();
    }
}
