/*
 * Turns an elapsed-millisecond difference into a Chinese relative-time label, picking the largest
 * unit whose threshold is strictly exceeded; zero or negative gives null.
 */
package cn.talreno.esign.util;

public class TimeUtils {
	/** 
	 * 把时间差转换成相对时间 
	 * @param timestam 时间差的毫秒值 
	 * @return 相对时间描述，timestam<=0时返回null 
	 */  
	public static String toRelativeTime(long timestam){  
	    
	    String timeStr=null;  
	    
	    if(timestam<=0){  
	        return null;  
	    } else if(timestam> 12L*31*24*3600*1000){//大于12个月  
	        timestam=timestam/(12L*31*24*3600*1000);  
	        timeStr=timestam+"年前";  
	    }else if(timestam>31L*24*3600*1000){//大于31天  
	          
	        timestam=timestam/(31L*24*3600*1000);  
	        timeStr=timestam+"个月前";  
	          
	    }else if(timestam>24*3600*1000){//大于24小时  
	        timestam=timestam/(24*3600*1000);  
	        timeStr=timestam+"天前";  
	          
	    }else if(timestam> 3600*1000){//大于一小时  
	        // Months count as 31 days and years as 12 such months, and division truncates:
	        // 5,400,000 ms exceeds 3,600,000 and yields 1 hour, while exactly 60,000 ms is not
	        // over a minute and gets the just-now label.
	        timestam = timestam / (3600*1000);  
	        timeStr=timestam+"小时前";  
	          
	    }else if(timestam>60*1000){//大于一分钟  
	        timestam=timestam/(60*1000);  
	        timeStr=timestam+"分钟前";  
	    }else{  
	        timeStr="刚刚";  
	          
	    }  
	    return timeStr;  
	      
	}
}
