package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.talreno.enums.Protocol;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.model.AppConfig;
import cn.talreno.esign.model.ServerConfig;
import cn.talreno.esign.presenter2.LivenessPresenter;
import cn.talreno.esign.view.mvp.SealDetailView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseServerActivity extends BaseActivity implements SealDetailView
{
    LivenessPresenter presenter;
    private Spinner serverSpinner;
    private ArrayAdapter<AppConfig> serverAdapter;

    List<AppConfig> serverList = new ArrayList<>();

    private void selectCurrentServer()
    {
        int selectIdx = 0;
        try
        {
            showToast("" + SignApplication.getInstance().getServerConfig().getEnvType());
            for (int i = 0; i < serverList.size(); i++)
            {
                if (serverList.get(i).getEnvType().compareTo(SignApplication.getInstance().getServerConfig().getEnvType()) == 0)
                {
                    selectIdx = i;
                    break;
                }
            }

        }
        catch (Exception ex)
        {
            Log.e(ChooseServerActivity.class.getSimpleName(), ex.toString());
        }

        serverSpinner.setSelection(selectIdx, true);
    }

    private void buildServerList()
    {
        serverList.add(AppConfig.createDefault());



        AppConfig appConfig = new AppConfig();
        appConfig.setEnvType(Integer.valueOf(6));
        appConfig.setApiInfoUrl("");
        appConfig.setVersionUrl("http://203.0.113.10:8080/tgmonitor/version/getInterfaceVersion");
        appConfig.setAppId("");
        appConfig.setAppSecret("");
        appConfig.setNetworkType("Extranet");
        appConfig.setServerName("");
        appConfig.setRemark(Protocol.HTTP_TYPE.getScheme());

        serverList.add(appConfig);



        AppConfig appConfig2 = new AppConfig();
        appConfig2.setEnvType(Integer.valueOf(7));
        appConfig2.setApiInfoUrl("http://monitor.example:8080/tgmonitor/rest/app!getAPIInfo");
        appConfig2.setVersionUrl("http://monitor.example:8080/tgmonitor/version/getInterfaceVersion");
        appConfig2.setAppId("");
        appConfig2.setAppSecret("");
        appConfig2.setNetworkType("Extranet");
        appConfig2.setServerName("");

        serverList.add(appConfig2);
    }

    @Override
    protected void initViews()
    {
        titleText.setText("");
        titleCheckButton.setVisibility(View.INVISIBLE);
        buildServerList();
        serverSpinner = (Spinner) findViewById(R.id.spinner);
        serverAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, serverList);

        // 设定下拉列表风格
        serverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 绑定 Adapter到控件
        serverSpinner.setAdapter(serverAdapter);
        selectCurrentServer();
    }

    @Override
    protected void bindListeners()
    {
        serverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3)
                {
                    if (SignApplication.getInstance().getServerConfig().getEnvType().compareTo(serverList.get(arg2).getEnvType()) != 0)
                    {
                        SignApplication.getInstance().setServerConfig(serverList.get(arg2));
                        presenter.start();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0)
                {

                }
            });
    }


    @Override
    protected void initData()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_server);
        presenter = new LivenessPresenter(this);
    }

    @Override
    public void onSealDetail(ServerConfig serverConfig)
    {
        showToast("\u670d\u52a1\u5668\u6210\u529f\u5207\u6362\u5230" + serverConfig.getHost()
                + "    \u9700\u8981\u91cd\u542f\u5e94\u7528\u7a0b\u5e8f,\u624d\u80fd\u6b63\u5e38\u4f7f\u7528.");
        System.exit(0);


    }

    @Override
    public void onSealDetailData(JSONObject obj)
    {
        showToast("");
    }


}
