/* Sets up the listening page: its body padding, and its Chinese lines as the setting says. */
(function () {
    document.body.style.padding = "20px";
    if (window.readBrowserApi && readBrowserApi.chineseOpen() === "close") {
        $(".china,.chinese").hide();
    }
})();
