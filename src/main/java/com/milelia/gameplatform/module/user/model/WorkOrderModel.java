/*
 * One work order: ids, numbers and timestamps as Strings, question_type and status as ints,
 * attached images, and a timeline of log entries. Each LogsBean has its own time, title, content
 * and images list, reusing ImgsBean from the circle module.
 */
package com.milelia.gameplatform.module.user.model;

import com.milelia.gameplatform.module.circle.model.ImgsBean;

import java.util.List;

public class WorkOrderModel {
    public String id;
    public String worker_order_no;
    public String user_id;
    public String order_no;
    public int question_type;
    public String question;
    public String custom_service_id;
    public String mobile;
    public int status;
    public String updated_at;
    public String created_at;
    public String deleted_at;
    public List<ImgsBean> images;
    /**
     * logs": [
     * {
     * "time": "2020-05-05 00:00:00",
     * "title": "正在备货",
     * "content": "正在备货，正在备货正在备货",
     * "images": [{"url":"","extension":"jpg","is_img":1}]
     * }
     * ]
     */
    public List<LogsBean> logs;

    public static class LogsBean {
        public String time;
        public String title;
        public String content;
        public List<ImgsBean> images;

    }
}
