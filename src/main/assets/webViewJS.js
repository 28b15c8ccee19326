// 资讯详情：把正文图片交给 imagelistner（NewsDetailActivity.JsImageBridge）
// openImageList 收到用 "+" 连起来的全部图片地址，点一张图时 openImage 收到它的地址
(function () {
    var imgs = document.getElementsByTagName("img");
    var urls = [];
    for (var i = 0; i < imgs.length; i++) {
        urls.push(imgs[i].src);
        imgs[i].onclick = function () {
            window.imagelistner.openImage(this.src);
        };
    }
    if (urls.length > 0) {
        window.imagelistner.openImageList(urls.join("+"));
    }
})();
