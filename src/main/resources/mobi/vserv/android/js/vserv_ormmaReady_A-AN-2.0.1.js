/* The ad script, run before each ad's markup: what an ad calls, passed to the app's
   VservAdControllerInterface. */
var vserv = {
	event: function (time) { VservAdControllerInterface.reportEvent(String(time || Date.now())); },
	open: function (url) { VservAdControllerInterface.openLink(url); },
	playVideo: function (url) { VservAdControllerInterface.playVideo(url); },
	reset: function () { VservAdControllerInterface.resetController(); }
};
