/*
 * Supplies the star-wall variant of the unread list that MyWorkUnreadActivity shows, by overriding
 * its hooks. The hooks give the log text, build the unread query for the current user, and parse
 * the reply into View_Zone rows. They also fill each row and build the intent a tapped row opens.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.entity.View_Zone;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;

import java.util.List;

/**
 * My star-wall posts with new comments or likes (the "N条新评论" bar of StarWallActivity).
 * Listing them marks them read on the server; a row opens the post.
 */
public class StarWallUnreadActivity extends MyWorkUnreadActivity {
	@Override
	protected String logText() {
		return "查看明星墙新评论";
	}

	@Override
	protected String unreadUrl() {
		return String.format("http://%s%s?userId=%d&zoneType=StarWall", "api.example:22009/F-ZoneService",
				"/zoneComment/unread", AppConfig.currentUser.userId);
	}

	@Override
	protected List<?> parse(String body) {
		// Each item is a View_Zone; open and bind cast items back to that type, so all three must
		// agree.
		return JSON.parseArray(body, View_Zone.class);
	}

	@Override
	protected Intent open(Object item) {
		Intent intent = new Intent(this, StarWallDescActivity.class);
		// Only the zone id is handed to the detail screen.
		intent.putExtra("zoneId", ((View_Zone) item).getZoneId());
		return intent;
	}

	@Override
	protected void bind(View row, Object item) {
		View_Zone zone = (View_Zone) item;
		ImageLoaderUtils.loadImage(zone.getNewAvatarThumbnail(), (ImageView) row.findViewById(R.id.imgAvatar), R.drawable.noavatar);
		// first picture of the post, as the star wall list shows it
		String imgPath = zone.getImageCount() > 0 ? String.format("http://%s%s?zoneId=%s&imageNo=1&thumbnail=1",
				"api.example:22009/F-ZoneService", "/zoneImage", zone.getZoneId()) : "";
		// A post with pictures uses its first thumbnail, e.g. zone 15 gives
		// .../zoneImage?zoneId=15&imageNo=1&thumbnail=1. A post without pictures passes an empty
		// path together with the placeholder drawable.
		ImageLoaderUtils.loadImage(imgPath, (ImageView) row.findViewById(R.id.imgPic), R.drawable.placeholder);
		((TextView) row.findViewById(R.id.txtRealName)).setText(StringUtils.emptyIfNull(zone.getZoneContent()));
		((TextView) row.findViewById(R.id.txtCommentDesc)).setText(
				String.format("评论 %d  赞 %d", zone.getCommentCount(), zone.getZanCount()));
		((TextView) row.findViewById(R.id.txtCommentDate)).setText(StringUtils.emptyIfNull(zone.getLastReplyDate()));
	}
}
