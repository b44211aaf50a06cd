/*
 * On success, saves the string from t() on the given object under orderPrefix plus the username
 * and sets savedStart to "1". Any ParseException sets savedStart to "0" instead, which
 * PayCheckTask reads.
 */
package com.velrifen.viki.activity;

import com.parse.gz;

class PayResultCallback  extends gz{
		final PayActivity activity;
		private final com.parse.ParseObject user;
		private final String orderPrefix;
        PayResultCallback(PayActivity activity, com.parse.ParseObject user, String orderPrefix){
        	this.activity = activity;
        	this.user = user;
        	this.orderPrefix =orderPrefix;
        	
        }
		@Override
		public void a(com.parse.ParseException e) {
			
					if(e==null)
					{
						String timeEnd = user.t();
						// 存储结束时段
						activity.saveGoodsInfo(orderPrefix + activity.username, timeEnd);
						
						activity.savedStart = "1";
					}
					else
					{

						activity.savedStart = "0";
					}
		}		
	}
