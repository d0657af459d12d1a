/*
 * Holds the string codes for card, Alipay, WeChat and UnionPay transactions and turns them into
 * groupings, labels and short codes. The predicates test a code against fixed sets with
 * TextUtils.equals, so a null code matches nothing. isThirdPartyPay and isAuth combine the
 * per-channel predicates. Switch-based mappers give display text for card types, statuses and
 * transaction types. The *_TYPE_LIST strings join groups of codes with ',' separators so they can
 * be embedded between quotes.
 */
package com.melvoria.housekeeper.utils;

import android.text.TextUtils;

/**
 * @desc: 支付代码列表
 */
public class PaymentCodes {
	//------------------------------------------------------------------------------------------------------------------------------
	//支付代码
	/*POS消费*/
	public static final String POS_CONSUME = "POS_CONSUME";
	/*POS冲正*/
	public static final String POS_CONSUME_ROLLBACK = "POS_CONSUME_ROLLBACK";
	/*POS撤销*/
	public static final String CONSUME_CANCEL_POS = "CONSUME_CANCEL_POS";
	/*POS退货*/
	public static final String POS_REFUND = "POS_REFUND";

	/*POS预授权*/
	public static final String POS_AUTH = "POS_AUTH";
	/*POS预授权撤销*/
	public static final String POS_AUTH_CANCEL = "POS_AUTH_CANCEL";
	/*POS预授权完成*/
	public static final String POS_AUTH_COMPLETE = "POS_AUTH_COMPLETE";
	/*POS预授权完成撤销*/
	public static final String POS_AUTH_COMPLETE_VOID = "POS_AUTH_COMPLETE_VOID";

	/*支付宝扫码消费*/
	public static final String QR_ALIPAY_BARPAY = "QR_ALIPAY_BARPAY";
	/*支付宝扫码消费撤销*/
	public static final String CONSUME_CANCEL_ALIPAY = "CONSUME_CANCEL_ALIPAY";
	/*支付宝扫码消费退货*/
	public static final String CONSUME_REFUND_ALIPAY = "CONSUME_REFUND_ALIPAY";
	/*支付宝主扫*/
	public static final String ALIPAY_JSPAY = "ALIPAY_JSPAY";

	/*微信扫码消费*/
	public static final String QR_WECHAT_BARPAY = "QR_WECHAT_BARPAY";
	/*微信扫码消费撤销*/
	public static final String CONSUME_CANCEL_WECHAT = "CONSUME_CANCEL_WECHAT";
	/*微信扫码消费退货*/
	public static final String CONSUME_REFUND_WECHAT = "CONSUME_REFUND_WECHAT";
	/*微信主扫*/
	public static final String WECHAT_JSPAY = "WECHAT_JSPAY";


	/*银联扫码交易*/
	public static final String QR_UNIONPAY_BARPAY="QR_UNIONPAY_BARPAY";
	/*银联扫码交易撤销*/
	public static final String CONSUME_CANCEL_UNIONPAY="CONSUME_CANCEL_UNIONPAY";
	/*银联扫码交易退款*/
	public static final String CONSUME_REFUND_UNIONPAY="CONSUME_REFUND_UNIONPAY";
	/*银联主扫*/
	public static final String UNIONPAY_JSPAY="UNIONPAY_JSPAY";

	/*支付宝预授权*/
	public static final String QR_ALIPAY_AUTH = "QR_ALIPAY_AUTH";
	public static final String QR_ALIPAY_AUTH_COMPLETE = "QR_ALIPAY_AUTH_COMPLETE";
	public static final String QR_ALIPAY_AUTH_CANCEL = "QR_ALIPAY_AUTH_CANCEL";

	/*微信预授权*/
	public static final String QR_WCHAT_AUTH = "QR_WCHAT_AUTH";
	public static final String QR_WCHAT_AUTH_COMPLETE = "QR_WCHAT_AUTH_COMPLETE";
	public static final String QR_WCHAT_AUTH_CANCEL = "QR_WCHAT_AUTH_CANCEL";
	/*支付宝*/
	public static boolean isAlipayPay(String paymentCode){
		// Covers barcode pay, its cancel and refund, and ALIPAY_JSPAY; the Alipay auth codes are
		// tested by isAlipayAuth instead.
		return TextUtils.equals(paymentCode,QR_ALIPAY_BARPAY) ||
				TextUtils.equals(paymentCode,CONSUME_CANCEL_ALIPAY) ||
				TextUtils.equals(paymentCode,CONSUME_REFUND_ALIPAY) ||
		TextUtils.equals(paymentCode,ALIPAY_JSPAY);
	}

	/*微信*/
	public static boolean isWechatPay(String paymentCode){
		return TextUtils.equals(paymentCode,QR_WECHAT_BARPAY) ||
				TextUtils.equals(paymentCode,CONSUME_CANCEL_WECHAT) ||
				TextUtils.equals(paymentCode,CONSUME_REFUND_WECHAT) ||
				TextUtils.equals(paymentCode,WECHAT_JSPAY);
	}

	/*银联*/
	public static boolean isUnionpayPay(String paymentCode){
		return TextUtils.equals(paymentCode,QR_UNIONPAY_BARPAY) ||
				TextUtils.equals(paymentCode,CONSUME_CANCEL_UNIONPAY) ||
				TextUtils.equals(paymentCode,CONSUME_REFUND_UNIONPAY)||
				TextUtils.equals(paymentCode, UNIONPAY_JSPAY);
	}
	/*退货*/
	public static boolean isRefund(String paymentCode){
		// Only the four refund codes count; cancel codes such as CONSUME_CANCEL_ALIPAY return
		// false.
		return TextUtils.equals(paymentCode,POS_REFUND) ||
				TextUtils.equals(paymentCode, CONSUME_REFUND_ALIPAY) ||
				TextUtils.equals(paymentCode,CONSUME_REFUND_WECHAT) ||
				TextUtils.equals(paymentCode, CONSUME_REFUND_UNIONPAY);
	}

	/*消费*/
	public static boolean isPosConsume(String paymentCode){
		// True for POS_CONSUME, CONSUME_CANCEL_POS and POS_REFUND; POS_CONSUME_ROLLBACK is not in
		// this set.
		return TextUtils.equals(paymentCode,POS_CONSUME)?true:TextUtils.equals(paymentCode,CONSUME_CANCEL_POS)?true:
				TextUtils.equals(paymentCode,POS_REFUND)?true:false;
	}
	/*POS预授权*/
	public static boolean isPosAuth(String paymentCode){
		return TextUtils.equals(paymentCode,POS_AUTH)?true:TextUtils.equals(paymentCode,POS_AUTH_COMPLETE)?true:
				TextUtils.equals(paymentCode,POS_AUTH_CANCEL)?true:TextUtils.equals(paymentCode,POS_AUTH_COMPLETE_VOID)?true:false;
	}

	/*支付宝预授权*/
	public static boolean isAlipayAuth(String paymentCode){
		// Matches QR_ALIPAY_AUTH, its completion and its cancel; the chain ends in the last equals
		// call itself, which gives the same result as the ?true:false form used elsewhere.
		return TextUtils.equals(paymentCode,QR_ALIPAY_AUTH)?true:TextUtils.equals(paymentCode,QR_ALIPAY_AUTH_COMPLETE)?true:
				TextUtils.equals(paymentCode,QR_ALIPAY_AUTH_CANCEL);
	}
	/*微信预授权*/
	public static boolean isWechatAuth(String paymentCode){
		return TextUtils.equals(paymentCode,QR_WCHAT_AUTH)?true:TextUtils.equals(paymentCode,QR_WCHAT_AUTH_COMPLETE)?true:
				TextUtils.equals(paymentCode,QR_WCHAT_AUTH_CANCEL)?true:false;
	}

	/*第三方支付*/
	public static boolean isThirdPartyPay(String paymentCode){
		// Groups the three QR channels with their cancels, refunds and JSPAY codes; QR auth codes
		// are not part of it.
		return isAlipayPay(paymentCode) || isWechatPay(paymentCode) || isUnionpayPay(paymentCode);
	}

	/*授权类型*/
	public static boolean isAuth(String paymentCode){
		// Only the Alipay and WeChat QR auth codes match; the POS_AUTH family is tested separately
		// by isPosAuth.
		return isAlipayAuth(paymentCode) || isWechatAuth(paymentCode);
	}

	public static String cardTypeName(String cardType){
		// Matching ignores letter case via toUpperCase, so "c" and "C" both give 信用卡; null, empty
		// or unknown letters give an empty string.
		if(TextUtils.isEmpty(cardType))
			return "";
		else if(TextUtils.equals(cardType.toUpperCase(),"C"))
			return "信用卡";
		else if(TextUtils.equals(cardType.toUpperCase(),"D"))
			return "借记卡";
		else if(TextUtils.equals(cardType.toUpperCase(),"E"))
			return "零钱";
		else if(TextUtils.equals(cardType.toUpperCase(),"U"))
			return "其他";
		else
			return "";
	}
	public static String statusName(int status){
		// No case handles 2, so it falls with every other unlisted value to 未知.
		switch (status){
			case 0:
				return "处理中";
			case 1:
				return "成功";
			case 3:
				return "失败";
			case 4:
				return "已退款";
			default:
				return "未知";
		}
	}
	//订单状态  '0' 已下单  '1' 已支付 '2' 待支付 '3'支付失败 '4' 支付超时  '5' 已撤销 '6' 部分撤销 '7' 已冲正 '8' 已完成'

	/**
	 * 订单状态
	 0 已下单
	 1 已支付
	 2 待支付
	 3支付失败
	 4 支付超时
	 5 已撤销
	 6 部分撤销
	 7 已冲正
	 8 已完成
	 * @param orderStatus
	 * @return
	 */
	public static String orderStatusName(String orderStatus){
		// Switching on a String throws NullPointerException when orderStatus is null; unknown
		// strings give 未知状态.
		switch (orderStatus){
			case "0":
				return "已下单";
			case "1":
				return "已支付";
			case "2":
				return "待支付";
			case "3":
				return "支付失败";
			case "4":
				return "支付超时";
			case "5":
				return "已撤销";
			case "6":
				return "部分撤销";
			case "7":
				return "已冲正";
			case "8":
				return "已完成";
			default:
				return "未知状态";
		}
	}

	/**
	 * An empty or null typeT selects the order-status wording, otherwise the refund wording; the
	 * same status number reads differently in the two branches.
	 */
	public static String refundStatusText(String typeT,int status,String traceNo){
		StringBuffer buffer=new StringBuffer();
		//00 处理中 01成功 03 失败

		if(TextUtils.isEmpty(typeT)){
			if(status==1){
				buffer.append("成功");
			}else if(status==2){
				buffer.append("待支付");
			}else if(status==3){//失败
				buffer.append("失败");
			}else if(status==4){
				buffer.append("待支付");
			}else if(status==5||status==6){
				buffer.append("已");
				buffer.append("退款");
			}else if(status==7){
				buffer.append("已冲正");
			}else if(status==8){
				buffer.append("已完成");
			}else if(status==0)
				buffer.append("待支付");
			else{
				// Unlisted statuses keep their number for display, e.g. 9 gives 待支付#9.
				buffer.append("待支付#"+status);
			}
		}else{
			// In the refund branch 0 reads 已发起退款, and any status other than 0, 1 or 3 reads 退款失败.
			if(status==1){
				buffer.append("成功");
			}else if(status==0){
				buffer.append("已发起");
				buffer.append("退款");
			}else if(status==3){
				buffer.append("失败");
			} else {
				buffer.append("退款");
				buffer.append("失败");
			}
		}
		TextUtils.isEmpty(typeT);
		return buffer.toString();
	}


	/**
	 * Several codes share one short code. POS_REFUND, POS_CONSUME_ROLLBACK and CONSUME_CANCEL_POS
	 * all give R, and each channel's cancel and refund give the same …R code, so a short code
	 * cannot be mapped back to a single type. The JSPAY codes have no case and give 未知类型, and a
	 * null type throws NullPointerException.
	 */
	public static String typeCode(String type){
		switch (type){
			case PaymentCodes.POS_CONSUME:
				return "S";
			case POS_AUTH:
				return "PA";
			case POS_AUTH_CANCEL:
				return "PAR";
			case POS_AUTH_COMPLETE:
				return "PAD";
			case POS_AUTH_COMPLETE_VOID:
				return "PADR";
			case POS_REFUND:
				return "R";//退货
			case POS_CONSUME_ROLLBACK:
				return "R";//冲正
			case CONSUME_CANCEL_POS:
				return "R";//撤销

			case QR_UNIONPAY_BARPAY:
				return "YP";//银联二维码扫描交易
			case CONSUME_CANCEL_UNIONPAY:
				return "YPR";//银联二维码扫描交易撤销
			case CONSUME_REFUND_UNIONPAY:
				return "YPR";

            case QR_WECHAT_BARPAY:
                return "WP";//微信扫码消费
            case CONSUME_CANCEL_WECHAT:
                return "WPR";//微信扫码消费撤销
            case CONSUME_REFUND_WECHAT:
                return "WPR";//微信扫码消费退货

            case QR_WCHAT_AUTH:
                return "WPPA";//微信预授权
            case QR_WCHAT_AUTH_COMPLETE:
                return "WPPAD";//微信预授权完成
            case QR_WCHAT_AUTH_CANCEL:
                return "WPPAR";//微信预授权撤销

            case QR_ALIPAY_BARPAY:
                return "AP";//支付宝扫码消费
            case CONSUME_CANCEL_ALIPAY:
                return "APR";//支付宝扫码消费撤销
            case CONSUME_REFUND_ALIPAY:
                return "APR";//支付宝扫码消费退货

            case QR_ALIPAY_AUTH:
                return "APPA";//支付宝预授权
            case QR_ALIPAY_AUTH_COMPLETE:
                return "APPAD";//支付宝预授权完成
            case QR_ALIPAY_AUTH_CANCEL:
                return "APPAR";//支付宝预授权撤销
            default:
                return "未知类型";
        }
	}
	/**
	 * Barcode and JSPAY codes of one channel share a label, e.g. QR_WECHAT_BARPAY and WECHAT_JSPAY
	 * both give 微信; a null type throws NullPointerException as in typeCode.
	 */
	public static String typeDescription(String type){
		switch (type){
			case PaymentCodes.POS_CONSUME:
				return "银行卡";
			case POS_AUTH:
				return "预授权";
			case POS_AUTH_CANCEL:
				return "预授权撤销";
			case POS_AUTH_COMPLETE:
				return "预授权完成";
			case POS_AUTH_COMPLETE_VOID:
				return "预授权完成撤销";
			case POS_REFUND:
				return "银行卡退货";
			case POS_CONSUME_ROLLBACK:
				return "银行卡冲正";
			case CONSUME_CANCEL_POS:
				return "银行卡撤销";

			case QR_ALIPAY_BARPAY:
				return "支付宝";
			case CONSUME_CANCEL_ALIPAY:
				return "支付宝撤销";
			case ALIPAY_JSPAY:
				return "支付宝";
			case CONSUME_REFUND_ALIPAY:
				return "支付宝退货";
			case QR_ALIPAY_AUTH:
				return "支付宝担保受理";
			case QR_ALIPAY_AUTH_COMPLETE:
				return "支付宝担保完成";
			case QR_ALIPAY_AUTH_CANCEL:
				return "支付宝担保撤销";

			case QR_WECHAT_BARPAY:
				return "微信";
			case CONSUME_CANCEL_WECHAT:
				return "微信撤销";
			case WECHAT_JSPAY:
				return "微信";
			case CONSUME_REFUND_WECHAT:
				return "微信退货";
			case QR_WCHAT_AUTH:
				return "微信担保受理";
			case QR_WCHAT_AUTH_COMPLETE:
				return "微信担保完成";
			case QR_WCHAT_AUTH_CANCEL:
				return "微信担保撤销";

			case QR_UNIONPAY_BARPAY:
				return "银联扫码";
			case CONSUME_CANCEL_UNIONPAY:
				return "银联扫码撤销";
			case CONSUME_REFUND_UNIONPAY:
				return "银联扫码退款";
			case UNIONPAY_JSPAY:
				return "银联主扫";

			default:
				return "未知类型";
		}
	}

	/**
	 * The pattern puts ',' between codes but no quote at either end, giving
	 * POS_CONSUME','QR_WECHAT_BARPAY',…, so it reads as a quoted list only when placed between a
	 * pair of single quotes. It covers the consume and auth-complete codes, not cancels or
	 * refunds.
	 */
	public final static String PAY_TYPE_LIST=String.format("%s','%s','%s','%s','%s','%s','%s','%s','%s','%s",POS_CONSUME,QR_WECHAT_BARPAY,QR_ALIPAY_BARPAY,WECHAT_JSPAY,ALIPAY_JSPAY,QR_UNIONPAY_BARPAY,UNIONPAY_JSPAY,POS_AUTH_COMPLETE,QR_WCHAT_AUTH_COMPLETE,QR_ALIPAY_AUTH_COMPLETE);
    /*支付宝,微信完成*/
	public final static String COMPLETE_AUTH_TYPE_LIST=String.format("%s','%s",QR_ALIPAY_AUTH_COMPLETE,QR_WCHAT_AUTH_COMPLETE);
	/*授权*/
	public final static String POS_AUTH_TYPE_LIST=String.format("%s','%s','%s','%s",POS_AUTH,POS_AUTH_CANCEL,POS_AUTH_COMPLETE,POS_AUTH_COMPLETE_VOID);

	/*预授权*/
	public final static String QR_AUTH_TYPE_LIST=String.format("%s','%s','%s','%s','%s','%s",QR_ALIPAY_AUTH,
			QR_ALIPAY_AUTH_COMPLETE,QR_ALIPAY_AUTH_CANCEL,QR_WCHAT_AUTH,QR_WCHAT_AUTH_COMPLETE,QR_WCHAT_AUTH_CANCEL);

}
