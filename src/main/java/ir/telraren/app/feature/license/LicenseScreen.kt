/*
 * Renders the license activation screen in Compose and sends the user's actions to
 * LicenseViewModel, whose uiState drives the code field, the busy flags, the status card and the
 * result dialog. StoreChannel.current decides which store's wording and purchase button appear,
 * and the Bazaar flag is checked before the Myket flag each time. onActivated and onEnterFree are
 * passed into ViewModel calls rather than invoked here, while onBuyOnline and the link buttons act
 * directly. A Box stacks two overlays above the Scaffold: a result dialog driven by state.dialog,
 * and a removal confirmation driven by a local flag that only the status card's button sets.
 * Private helpers open links through an ACTION_VIEW intent and walk the Context chain to reach the
 * Activity that the Myket purchase needs.
 */
package ir.telraren.app.feature.license

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Celebration
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.billing.StoreChannel
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.StoreConfig
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.BazaarGreenButton
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LightboxMessage
import ir.telraren.app.ui.components.LightboxTitle
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.MyketBlueButton
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.components.PrivacyBeforeCollectNotice
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500

/**
 * onEnterFree defaults to onActivated, so a caller that passes only onActivated sends free entry
 * to the same destination. A null onBack removes the navigation icon entirely. showFreeEntry =
 * false switches the header to purchase wording and hides the free-edition button.
 */
@Composable
fun LicenseScreen(
    onActivated: () -> Unit,
    onEnterFree: () -> Unit = onActivated,
    onBack: (() -> Unit)? = null,
    showFreeEntry: Boolean = true,
    onBuyOnline: () -> Unit,
    viewModel: LicenseViewModel = hiltViewModel()
) {
    // Collected with collectAsStateWithLifecycle, so collection pauses while the lifecycle is
    // below STARTED. Every read of state below recomposes when uiState emits a new value.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // This can be null when no registry owner is provided. It is checked only when the Bazaar
    // button is clicked, so the screen still renders without one.
    val activityResultRegistryOwner = LocalActivityResultRegistryOwner.current
    val context = LocalContext.current
    // The removal confirmation's visibility lives here, not in the ViewModel. Because it uses
    // remember and not rememberSaveable, an open confirmation is lost when the composition is
    // recreated.
    var showRemoveDialog by remember { mutableStateOf(false) }
    val background = AppTokens.background

    // Box draws its children in declaration order, so the two lightboxes declared after the
    // Scaffold are drawn on top of it. They are not part of the scrolling column.
    Box(Modifier.fillMaxSize()) {
        // The navigationIcon lambda is built only when onBack is non-null, so the header gets null
        // instead of an empty slot. In the content Column, imePadding comes before verticalScroll,
        // so the viewport shrinks when the keyboard opens and the code field can scroll into view.
        // The 20.dp padding sits inside the scroll, so it scrolls with the content.
        Scaffold(
            topBar = {
                AppTopHeader(
                    title = if (showFreeEntry) "فعال‌سازی برنامه" else "خرید فعالساز کلاسیکا",
                    subtitle = if (showFreeEntry) "کد فعالساز را وارد کنید" else "یک فنجان قهوه تا امکانات کامل",
                    navigationIcon = onBack?.let {
                        { IconButton(onClick = it) { Icon(Icons.Filled.ArrowForward, contentDescription = "بازگشت") } }
                    }
                )
            },
            containerColor = background
        ) { innerPadding ->
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .imePadding()
                    .verticalScroll(rememberScrollState())
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // All three store-dependent texts test showsBazaarButton first, then
                // showsMyketButton, and otherwise fall back to generic wording. If both flags were
                // true, the Bazaar wording would win, matching the purchase button choice below.
                MockupCard {
                    Text(
                        if (StoreChannel.current.showsBazaarButton) "اگر قبلاً از کافه‌بازار خریده‌اید"
                        else if (StoreChannel.current.showsMyketButton) "اگر قبلاً از مایکت خریده‌اید"
                        else "اگر قبلاً فعالساز خریده‌اید",
                        fontWeight = FontWeight.Bold,
                        color = AppTokens.textPrimary
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = if (StoreChannel.current.showsBazaarButton)
                            "کد فعال‌سازی صادرشده پس از خرید بازار را وارد کنید. برای اتصال به دستگاه باید آنلاین باشید؛ پس از فعال‌سازی، برنامه آفلاین کار می‌کند."
                        else if (StoreChannel.current.showsMyketButton)
                            "کد فعال‌سازی صادرشده پس از خرید مایکت را وارد کنید. برای اتصال به دستگاه باید آنلاین باشید؛ پس از فعال‌سازی، برنامه آفلاین کار می‌کند."
                        else
                            "کد فعال‌سازی را وارد کنید. برای اتصال به دستگاه باید آنلاین باشید؛ پس از فعال‌سازی، برنامه آفلاین کار می‌کند.",
                        style = MaterialTheme.typography.bodySmall,
                        color = AppTokens.textSecondary
                    )
                    Spacer(Modifier.height(12.dp))
                    // The field shows state.code, not a local copy, so a keystroke appears only
                    // after onCodeChange updates uiState. It is disabled while activating, so the
                    // code cannot change during a request.
                    PersianTextField(
                        value = state.code,
                        onValueChange = viewModel::onCodeChange,
                        label = "کد فعال‌سازی",
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = "CM-XXXX-XXXX-XXXX",
                        enabled = !state.activating
                    )
                    Spacer(Modifier.height(12.dp))
                    // The field and this button both disable on state.activating, so a second
                    // activate call cannot start until the ViewModel clears the flag. onActivated
                    // is handed over, and the ViewModel decides when to navigate.
                    GoldPrimaryButton(
                        text = if (state.activating) "در حال فعال‌سازی…" else "فعال‌سازی کلاسیکا",
                        enabled = !state.activating,
                        onClick = {
                            viewModel.activate(onActivated)
                        }
                    )
                }

                // The status card appears only for an already licensed install. Its remove button
                // only sets showRemoveDialog, so removing the certificate always goes through the
                // confirmation lightbox first.
                if (state.alreadyLicensed) {
                    LicenseStatusCard(
                        state = state,
                        onOpenUsers = { openUrl(context, StoreConfig.loginUrl) },
                        onOpenContact = { openUrl(context, StoreConfig.contactUrl) },
                        onRemoveCertificate = { showRemoveDialog = true }
                    )
                }

                // Direct on-site purchase is shown only on channels that allow it.
                if (StoreChannel.current.showsSiteBuyButton) {
                    // This button calls onBuyOnline directly with no ViewModel involvement. It is
                    // independent of the store buttons below, so it can appear alongside one of
                    // them.
                    GoldPrimaryButton(
                        text = "پرداخت مستقیم از سایت کلاسیکا",
                        icon = Icons.Filled.ShoppingCart,
                        onClick = onBuyOnline
                    )
                }
                // Because of the else-if, at most one store button is shown, and Bazaar is
                // preferred when both channel flags are set.
                if (StoreChannel.current.showsBazaarButton) {
                    // Each store button is disabled while either purchase flag is set, so the two
                    // purchase flows cannot overlap. The label only reflects the button's own
                    // flag.
                    BazaarGreenButton(
                        text = if (!state.bazaarPurchasing) "خرید فعالساز از بازار" else "در حال اتصال…",
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.bazaarPurchasing && !state.myketPurchasing,
                        onClick = {
                            val registry = activityResultRegistryOwner?.activityResultRegistry
                            if (registry == null) {
                                // The registry is read when the button is clicked. Without an
                                // owner, the user gets a short toast and no purchase starts.
                                Toast.makeText(context, "امکان شروع خرید از بازار نیست", Toast.LENGTH_SHORT).show()
                            } else {
                                // The ViewModel receives the ActivityResultRegistry to launch the
                                // store's result-returning flow, plus onActivated for success.
                                viewModel.purchaseFromBazaar(registry, onActivated)
                            }
                        }
                    )
                } else if (StoreChannel.current.showsMyketButton) {
                    // This button uses the same disabling rule as the Bazaar button: it is off
                    // while either purchase is in progress.
                    MyketBlueButton(
                        text = if (!state.myketPurchasing) "خرید فعالساز از مایکت" else "در حال اتصال…",
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.bazaarPurchasing && !state.myketPurchasing,
                        onClick = {
                            val activity = context.findActivity()
                            if (activity == null) {
                                // The Myket flow needs a real Activity. If walking the context
                                // chain finds none, the user gets a toast and nothing starts.
                                Toast.makeText(context, "امکان شروع خرید از مایکت نیست", Toast.LENGTH_SHORT).show()
                            } else {
                                // The purchase runs against the Activity found by findActivity,
                                // and onActivated is passed for the success path.
                                viewModel.purchaseFromMyket(activity, onActivated)
                            }
                        }
                    )
                }
                // This pricing note follows the same Bazaar-then-Myket precedence. When neither
                // store flag is set, it points the user to the store purchase button in general
                // terms.
                Text(
                    text = if (StoreChannel.current.showsBazaarButton)
                        "قیمت و پرداخت فقط از طریق کافه‌بازار انجام می‌شود. با زدن دکمهٔ بالا، صفحهٔ پرداخت رسمی بازار باز می‌شود."
                    else if (StoreChannel.current.showsMyketButton)
                        "قیمت و پرداخت فقط از طریق مایکت انجام می‌شود. با زدن دکمهٔ بالا، صفحهٔ پرداخت رسمی مایکت باز می‌شود."
                    else
                        "برای فعال‌سازی کامل، از دکمهٔ خرید فروشگاه استفاده کنید.",
                    style = MaterialTheme.typography.bodySmall,
                    color = AppTokens.textSecondary
                )

                // Free entry goes through enterFreeEdition with onEnterFree, not straight to
                // navigation. The button exists only when showFreeEntry is true.
                if (showFreeEntry) {
                    NavySecondaryButton(
                        text = "ورود به نسخه رایگان کلاسیکا",
                        onClick = { viewModel.enterFreeEdition(onEnterFree) }
                    )
                }

                // This test entry is shown only when the ViewModel reports isDebugBuild, and it
                // reuses onActivated as its destination.
                if (state.isDebugBuild) {
                    NavySecondaryButton(
                        text = "ورود آزمایشی (فقط نسخهٔ توسعه)",
                        onClick = { viewModel.activateDebug(onActivated) }
                    )
                }

                PrivacyBeforeCollectNotice(
                    title = "حریم خصوصی",
                    body = "داده‌های کلاس فقط روی همین گوشی می‌مانند. فهرست کامل اطلاعات دریافتی و نحوهٔ محافظت در تنظیمات ← حریم خصوصی آمده است."
                )

                // The pitch card comes last in the column and starts collapsed on each
                // composition.
                LicensePitchCard()
            }
        }

        // The dialog's visibility and contents come entirely from state.dialog. For transfers,
        // dismissDialog runs before the link opens, so the dialog is already closed in state when
        // the user returns from the browser.
        LicenseResultLightbox(
            state = state.dialog,
            onConfirm = viewModel::dismissDialog,
            onTransfer = {
                viewModel.dismissDialog()
                openUrl(context, StoreConfig.transferUrl)
            }
        )

        // Every exit clears showRemoveDialog before acting. Confirm then asks the ViewModel to
        // remove the local certificate, and the transfer option opens StoreConfig.transferUrl
        // instead.
        RemoveActivationCertificateLightbox(
            visible = showRemoveDialog,
            onDismiss = { showRemoveDialog = false },
            onConfirm = {
                showRemoveDialog = false
                viewModel.removeLocalActivationCertificate()
            },
            onOpenTransfer = {
                showRemoveDialog = false
                openUrl(context, StoreConfig.transferUrl)
            }
        )
    }
}
/**
 * Parses the URL string into a Uri and starts an implicit ACTION_VIEW intent from the given
 * context. All callers pass URLs from StoreConfig.
 */
private fun openUrl(context: android.content.Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * Shown only when state.alreadyLicensed is true, which is why the first row is a fixed valid
 * status and not read from state.
 */
@Composable
private fun LicenseStatusCard(
    state: LicenseUiState,
    onOpenUsers: () -> Unit,
    onOpenContact: () -> Unit,
    onRemoveCertificate: () -> Unit
) {
    MockupCard {
        Text("وضعیت لایسنس شما", fontWeight = FontWeight.Bold, color = AppTokens.textPrimary)
        Spacer(Modifier.height(12.dp))
        LicenseStatusRow("فعال‌سازی", "معتبر و فعال")
        // The code and the purchase date are shown exactly as the ViewModel formats them into
        // licenseCodeDisplay and purchasedAtLabel.
        LicenseStatusRow("کد لایسنس", state.licenseCodeDisplay)
        LicenseStatusRow("تاریخ خرید لایسنس", state.purchasedAtLabel)
        // Both counts pass through toPersianDigits and are joined as "used of max". For example,
        // transferCount 1 and maxTransfers 3 show the Persian digits one and three around the
        // joining word.
        LicenseStatusRow(
            "تعداد درخواست‌های انتقال",
            "${PersianDateFormatter.toPersianDigits(state.transferCount)} از ${PersianDateFormatter.toPersianDigits(state.maxTransfers)}"
        )

        Spacer(Modifier.height(8.dp))
        GoldPrimaryButton(
            text = "کاربران کلاسیکا (صفحه ورود سایت)",
            onClick = onOpenUsers
        )
        Spacer(Modifier.height(8.dp))
        NavySecondaryButton(
            text = "ارتباط با کلاسیکا (صفحه تماس با ما سایت)",
            onClick = onOpenContact
        )
        Spacer(Modifier.height(8.dp))
        // An outlined button with a colored border that only raises the confirmation. The card
        // itself never removes anything.
        OutlinedButton(
            onClick = onRemoveCertificate,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            shape = RoundedCornerShape(16.dp),
            border = BorderStroke(1.dp, Color(0xFFC62828))
        ) {
            Text("حذف گواهی فعالسازی از این اپ")
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = "حذف گواهی فقط این اپ را به نسخه رایگان برمی‌گرداند. کد همچنان به همین دستگاه وصل می‌ماند و روی گوشی دیگر فقط با درخواست انتقال از سایت پذیرفته می‌شود.",
            style = MaterialTheme.typography.bodySmall,
            color = AppTokens.textSecondary
        )
    }
}

@Composable
private fun LicenseStatusRow(label: String, value: String) {
    // Stacks a small secondary-colored label above a bold value, with 6.dp vertical padding per
    // row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
    ) {
        Text(label, style = MaterialTheme.typography.bodySmall, color = AppTokens.textSecondary)
        Text(value, fontWeight = FontWeight.Bold, color = AppTokens.textPrimary)
    }
}

@Composable
private fun LicenseResultLightbox(
    state: LicenseDialogState,
    onConfirm: () -> Unit,
    onTransfer: () -> Unit
) {
    // Each dialog kind maps to an icon, an icon tint and a circle background, destructured from a
    // Triple. Because the when is used as an expression with no else branch, adding a Kind will
    // not compile until it gets a branch here.
    val (icon, tint, bg) = when (state.kind) {
        LicenseDialogState.Kind.Welcome -> Triple(
            Icons.Filled.Celebration,
            Color(0xFF2E7D32),
            Color(0xFFE8F5E9)
        )
        LicenseDialogState.Kind.Transfer -> Triple(
            Icons.Filled.SwapHoriz,
            Color(0xFFE65100),
            Color(0xFFFFF3E0)
        )
        LicenseDialogState.Kind.Error -> Triple(
            Icons.Filled.ErrorOutline,
            Color(0xFFC62828),
            Color(0xFFFFEBEE)
        )
        LicenseDialogState.Kind.Info -> Triple(
            Icons.Filled.Info,
            Color(0xFF1565C0),
            Color(0xFFE3F2FD)
        )
    }

    // Dismissing from outside calls the same onConfirm as the button, so both paths end in
    // dismissDialog.
    AppLightboxScaffold(visible = state.visible, onDismiss = onConfirm) {
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .clip(CircleShape)
                    .background(bg),
                contentAlignment = Alignment.Center
            ) {
                // The icon is decorative (null contentDescription); the title and message below
                // carry the meaning.
                Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(36.dp))
            }
            Spacer(Modifier.height(14.dp))
            LightboxTitle(state.title)
            Spacer(Modifier.height(8.dp))
            LightboxMessage(state.message, AppTokens.textPrimary)
            Spacer(Modifier.height(18.dp))
            // Transfer is the only kind with two actions: open the transfer page, or close. Every
            // other kind gets a single confirm button.
            if (state.kind == LicenseDialogState.Kind.Transfer) {
                GoldPrimaryButton(
                    text = "انتقال دستگاه",
                    icon = Icons.Filled.SwapHoriz,
                    onClick = onTransfer
                )
                Spacer(Modifier.height(8.dp))
                NavySecondaryButton(
                    text = "بستن",
                    onClick = onConfirm
                )
            } else {
                GoldPrimaryButton(
                    text = "تأیید",
                    icon = Icons.Filled.VerifiedUser,
                    onClick = onConfirm
                )
            }
    }
}

@Composable
private fun RemoveActivationCertificateLightbox(
    visible: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onOpenTransfer: () -> Unit
) {
    // Outside dismissal and the cancel button both call onDismiss, so they behave the same way.
    AppLightboxScaffold(visible = visible, onDismiss = onDismiss) {
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFFFEBEE)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Filled.Delete,
                    contentDescription = null,
                    tint = Color(0xFFC62828),
                    modifier = Modifier.size(36.dp)
                )
            }
            Spacer(Modifier.height(14.dp))
            LightboxTitle("حذف گواهی فعالسازی")
            Spacer(Modifier.height(8.dp))
            // The three paragraphs are joined with blank lines into one message string.
            LightboxMessage(
                "گواهی فقط از این اپ حذف می‌شود و امکانات کامل تا فعال‌سازی دوباره خاموش می‌شود.\n\n" +
                    "کد فعالسازی روی سرور همچنان به همین دستگاه متصل می‌ماند؛ روی گوشی دیگر پذیرفته نمی‌شود.\n\n" +
                    "استفاده در دستگاه دیگر فقط با درخواست انتقال از سایت کلاسیکا ممکن است.",
                AppTokens.textPrimary
            )
            Spacer(Modifier.height(18.dp))
            // The destructive action uses the primary button. The caller hides the dialog before
            // removing the certificate.
            GoldPrimaryButton(
                text = "حذف گواهی از این اپ",
                icon = Icons.Filled.Delete,
                onClick = onConfirm
            )
            Spacer(Modifier.height(8.dp))
            // This offers the transfer page as an alternative to removal, using the same
            // transferUrl as the result dialog.
            NavySecondaryButton(
                text = "درخواست انتقال از سایت",
                icon = Icons.Filled.SwapHoriz,
                onClick = onOpenTransfer
            )
            Spacer(Modifier.height(8.dp))
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RoundedCornerShape(16.dp)
            ) {
                Text("انصراف")
            }
    }
}

@Composable
private fun LicensePitchCard() {
    // Expansion is local and kept with remember, so it resets whenever the card leaves
    // composition.
    var expanded by remember { mutableStateOf(false) }
    MockupCard {
        // The modifier order is clip, background, clickable, padding. The ripple is clipped to the
        // rounded shape, and the whole padded header, not just its text, toggles expanded.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(AppTokens.chipSelected.copy(alpha = 0.55f))
                .clickable { expanded = !expanded }
                .padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // weight(1f) gives the heading column all the width the arrow does not use, keeping
            // the arrow at the far edge.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    "توضیحات امکانات فعالساز",
                    color = AppTokens.textPrimary,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    if (expanded) "برای بستن لمس کنید" else "برای مشاهده جزئیات لمس کنید",
                    color = AppTokens.textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The arrow glyph flips with expanded to show which way a tap will go.
            Text(
                if (expanded) "▲" else "▼",
                color = gold500,
                fontWeight = FontWeight.Bold
            )
        }

        // The details are composed only while expanded, so none of them exist in the collapsed
        // state.
        if (expanded) {
            Spacer(Modifier.height(12.dp))
            Text(
                text = "با خرید فعالساز کلاسیکا، تمام امکانات حرفه‌ای اپلیکیشن شامل:",
                style = MaterialTheme.typography.titleMedium,
                color = AppTokens.textPrimary,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
                lineHeight = 28.sp
            )
            Spacer(Modifier.height(12.dp))
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // One row is drawn per licensedPerks entry, in list order. Each entry supplies an
                // icon, an accent color, a title and a detail line.
                licensedPerks.forEach { perk ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The circle uses the perk's accent at 14% alpha, and the icon on top uses
                        // the full accent, so each perk keeps a single color identity.
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .clip(CircleShape)
                                .background(perk.accent.copy(alpha = 0.14f)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                perk.icon,
                                contentDescription = null,
                                tint = perk.accent,
                                modifier = Modifier.size(20.dp)
                            )
                        }
                        // weight(1f) lets the title and detail wrap in the remaining width instead
                        // of pushing the icon circle out.
                        Column(
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(perk.title, color = AppTokens.textPrimary, fontWeight = FontWeight.Bold)
                            Text(
                                perk.detail,
                                style = MaterialTheme.typography.bodySmall,
                                color = AppTokens.textSecondary
                            )
                        }
                    }
                }
            }

            Spacer(Modifier.height(14.dp))
            Text(
                text = "برای همیشه در اختیار خواهید داشت",
                color = gold500,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color(0xFFFFF3E0))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Text("✨", fontSize = 28.sp)
                // The text takes the remaining width beside the emoji and wraps, with a line
                // height set for multi-line Persian text.
                Text(
                    text = "یک‌بار فعال‌سازی؛ همراه همیشگی آموزگار برای مدیریت دقیق و آرام کلاس.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = AppTokens.textPrimary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    lineHeight = 24.sp,
                    modifier = Modifier.weight(1f)
                )
            }

            Spacer(Modifier.height(12.dp))
            // The closing box uses the full chipSelected color, while the header chip above uses
            // it at 0.55 alpha.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(AppTokens.chipSelected)
                    .padding(horizontal = 14.dp, vertical = 12.dp)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Text(
                        text = "تولید شده با ❤ در شرایط جنگی",
                        style = MaterialTheme.typography.bodyMedium,
                        color = AppTokens.textPrimary,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = "میهنم ایرانم 🇮🇷 تا ابد پیروز است",
                        style = MaterialTheme.typography.bodyMedium,
                        color = AppTokens.textPrimary,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/** Walks a [ContextWrapper] chain to the hosting [Activity] (needed to start
 *  the Myket purchase flow). */
private fun Context.findActivity(): Activity? {
    // Each loop step either stops or replaces current with one layer's baseContext. For example, a
    // theme wrapper around an Activity returns on the second pass.
    var current: Context? = this
    while (current != null) {
        // A context that is neither an Activity nor a ContextWrapper ends the search with null. An
        // application context reaches this case once it unwraps to its base.
        when (current) {
            is Activity -> return current
            is ContextWrapper -> current = current.baseContext
            else -> return null
        }
    }
    // This is reached only if some wrapper's baseContext is null.
    return null
}
