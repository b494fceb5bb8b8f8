/*
 * Sends one login record (user, place, IP, device) through IndexRepository and hands the outcome
 * to EventBus. The server's answer goes under upLoadLoginInfoSuccess and the error's toString text
 * under upLoadLoginInfoError, so both tags carry a String.
 */
package com.telmelor.spacethreefaculty.app.index;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseModel;

import rx.Subscriber;

import org.simple.eventbus.EventBus;

public class LoginInfoModel extends BaseModel {
 public void uploadLoginInfo(String username, String province, String city, String loginlocale, String ip, String device){
     IndexRepository.getInstance().saveLoginLog(username, province, city, loginlocale, ip, device, new Subscriber<String>() {
         @Override
         public void onNext(String s) {
             EventBus.getDefault().post(s,"upLoadLoginInfoSuccess");
         }

         @Override
         public void onError(Throwable e) {
             EventBus.getDefault().post(e.toString(),"upLoadLoginInfoError");
         }

         @Override
         public void onCompleted() {

         }
     });
 }
}
