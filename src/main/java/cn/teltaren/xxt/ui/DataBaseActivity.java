package cn.teltaren.xxt.ui;

/**
 * Base of the screens that read data for the current role.
 */
public class DataBaseActivity extends XXTBaseActivity {
}
