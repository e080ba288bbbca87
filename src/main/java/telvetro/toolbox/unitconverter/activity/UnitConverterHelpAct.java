/*
 * Help screen with four collapsible sections (points, instructions, reference, version) whose
 * titles toggle their content in place, plus link and privacy text. Each section's open state
 * lives in one boolean field. The initial render and every click pass that flag to ViewSetting, so
 * the title text and the content visibility stay in step. Content strings are parsed as HTML. The
 * reference, link and privacy views get LinkMovementMethod so links inside them can be tapped.
 */
package telvetro.toolbox.unitconverter.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.telvetro.unitconverter.R;

import telvetro.helper.view.setting.ViewSetting;
import telvetro.toolbox.activity.BaseUpActivity;

public class UnitConverterHelpAct extends BaseUpActivity {

    private Context ctx;
    /**
     * Open state per section; all start false, so every section is first rendered in its closed
     * form.
     */
    private boolean isPoint = false, isInst = false, isRefer = false, isVer = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unit_converter_help_act);
        ctx = this;

        final TextView tvTitlePoint = (TextView) findViewById(R.id.converter_help_tv_title_point);
        final TextView tvTitleInst = (TextView) findViewById(R.id.converter_help_tv_title_instruction);
        final TextView tvTitleRefer = (TextView) findViewById(R.id.converter_help_tv_title_reference);
        final TextView tvTitleVer = (TextView) findViewById(R.id.converter_help_tv_title_ver);
        final TextView tvConPoint = (TextView) findViewById(R.id.converter_help_tv_cont_point);
        final TextView tvConInst = (TextView) findViewById(R.id.converter_help_tv_cont_instruction);
        final TextView tvConRefer = (TextView) findViewById(R.id.converter_help_tv_cont_reference);
        final TextView tvConVer = (TextView) findViewById(R.id.converter_help_tv_cont_ver);
        TextView tvContLink = (TextView) findViewById(R.id.help_act_tv_cont_link);
        TextView tvContPrivate = (TextView) findViewById(R.id.help_act_tv_cont_private);

        // The resource strings hold HTML markup, so they are parsed with Html.fromHtml before
        // display; r is the Resources set in BaseActivity.onCreate, which super.onCreate has
        // already run.
        tvConPoint.setText(Html.fromHtml(r.getString(R.string.converter_help_cont_point)));
        tvConInst.setText(Html.fromHtml(r.getString(R.string.converter_help_cont_instruction)));
        tvConRefer.setText(Html.fromHtml(r.getString(R.string.converter_help_cont_reference)));
        tvConVer.setText(Html.fromHtml(r.getString(R.string.converter_help_cont_ver)));
        tvContLink.setText(Html.fromHtml(r.getString(R.string.help_act_cont_link)));
        tvContPrivate.setText(Html.fromHtml(r.getString(R.string.converter_help_cont_private)));

        // Render each title and content once from its flag, so the screen matches the flags before
        // the first click.
        ViewSetting.controlHelpSubTitleText(ctx, tvTitlePoint, isPoint, R.string.help_title_point);
        ViewSetting.controlHelpSubTitleText(ctx, tvTitleInst, isInst, R.string.help_title_instruction);
        ViewSetting.controlHelpSubTitleText(ctx, tvTitleRefer, isRefer, R.string.help_title_reference);
        ViewSetting.controlHelpSubTitleText(ctx, tvTitleVer, isVer, R.string.help_title_ver);
        ViewSetting.controlHelpVisibility(tvConPoint, isPoint);
        ViewSetting.controlHelpVisibility(tvConInst, isInst);
        ViewSetting.controlHelpVisibility(tvConRefer, isRefer);
        ViewSetting.controlHelpVisibility(tvConVer, isVer);

        // Without a movement method, links in these TextViews are drawn but do not respond to
        // taps.
        tvConRefer.setMovementMethod(LinkMovementMethod.getInstance());
        tvContLink.setMovementMethod(LinkMovementMethod.getInstance());
        tvContPrivate.setMovementMethod(LinkMovementMethod.getInstance());

        // Each title listener flips its own flag, then redraws only its section's title and
        // content with the same two calls as the initial render. The four listeners differ only in
        // which flag and views they touch.
        tvTitlePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPoint = !isPoint;
                ViewSetting.controlHelpSubTitleText(ctx, tvTitlePoint, isPoint, R.string.help_title_point);
                ViewSetting.controlHelpVisibility(tvConPoint, isPoint);
            }
        });
        tvTitleInst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInst = !isInst;
                ViewSetting.controlHelpSubTitleText(ctx, tvTitleInst, isInst, R.string.help_title_instruction);
                ViewSetting.controlHelpVisibility(tvConInst, isInst);
            }
        });
        tvTitleRefer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefer = !isRefer;
                ViewSetting.controlHelpSubTitleText(ctx, tvTitleRefer, isRefer, R.string.help_title_reference);
                ViewSetting.controlHelpVisibility(tvConRefer, isRefer);
            }
        });
        tvTitleVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVer = !isVer;
                ViewSetting.controlHelpSubTitleText(ctx, tvTitleVer, isVer, R.string.help_title_ver);
                ViewSetting.controlHelpVisibility(tvConVer, isVer);
            }
        });
    }
}
